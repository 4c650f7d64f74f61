package core.lib.util;

import app.core.util.AppLog;

public class Reporter {
    /**
     * Reports a data problem and the value that caused it.
     */
    public static void report(String message, Object value) {
        AppLog.warnWithDetail(message, String.valueOf(value));
    }
}
