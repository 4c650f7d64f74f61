/*
 * Passes game messages to the libGDX application log: print, warn and logKeyCode use TAG, info and
 * error take the caller's tag, and warnings and errors go to the error stream.
 */
package app.core.util;

import com.badlogic.gdx.Gdx;

/**
 * The game's one logger, over the libGDX application log.
 */
public class AppLog {
    public static final String TAG = "Game";

    public static void print(String message) {
        Gdx.app.log(TAG, message);
    }

    public static void info(String tag, String message) {
        Gdx.app.log(tag, message);
    }

    public static void warn(String message) {
        Gdx.app.error(TAG, message);
    }

    public static void warnWithDetail(String message, String detail) {
        warn(message + ": " + detail);
    }

    public static void error(String tag, String where, String message) {
        Gdx.app.error(tag, where + ": " + message);
    }

    /**
     * Debug level: libGDX prints it only when the application log level allows debug.
     */
    public static void logKeyCode(int keycode) {
        Gdx.app.debug(TAG, "key " + keycode);
    }
}
