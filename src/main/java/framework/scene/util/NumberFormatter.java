/*
 * Formats whole numbers with comma grouping; Locale.US keeps the comma whatever the device locale.
 */
package framework.scene.util;

import java.util.Locale;

public class NumberFormatter {
    /**
     * With thousands separators: 12345 reads "12,345".
     */
    public static String format(int value) {
        return String.format(Locale.US, "%,d", value);
    }
}
