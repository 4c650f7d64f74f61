package engine.scene.util;

public class TimeFormat {
    /**
     * A count of seconds as hh:mm:ss.
     */
    public static String format(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
