package app.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The game's preferences file. It opens itself on first use, so saves work whether or not init()
 * was called; every put is flushed at once.
 */
public class PrefsStore {
    public static final String NAME = "com.bubbleshooter.savedoge";
    private static Preferences prefs;

    public static void init() {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences(NAME);
        }
    }

    private static Preferences prefs() {
        init();
        return prefs;
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().putString(key, value).flush();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInteger(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().putInteger(key, value).flush();
    }
}
