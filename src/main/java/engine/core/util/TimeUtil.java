package engine.core.util;

public class TimeUtil {
    /**
     * Wall-clock time in milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Seconds from one now() value to a later one.
     */
    public static double diff(long from, long to) {
        return (to - from) / 1000.0;
    }
}
