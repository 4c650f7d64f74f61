/*
 * Holds the app's on/off switches as public boolean fields, with one shared instance created on
 * first request; two switches copy a default from DefaultFlags at construction and the rest start
 * false.
 */
package app.settings;

import app.core.config.DefaultFlags;

public class AppSettings {
    public boolean startInGame = false;
    public boolean trace = false;
    public boolean cacheEnabled;
    public boolean offlineMode;
    public boolean firstRun;
    public boolean hideGoalBanner;
    public boolean freeBoosters;
    public boolean closed;
    public boolean unlockAll;
    public boolean legacyMode;
    public boolean ready;

    public static AppSettings instance;

    public AppSettings() {
        // Read at construction time, so a later change to DefaultFlags.defaultEnabled does not
        // affect an existing instance.
        cacheEnabled = DefaultFlags.defaultEnabled;
        offlineMode = false;
        firstRun = false;
        hideGoalBanner = false;
        freeBoosters = false;
        closed = false;
        unlockAll = false;
        legacyMode = DefaultFlags.defaultEnabled;
        ready = false;
    }

    /**
     * Builds the object on the first call only; later calls return that same object unless the
     * public field is reassigned.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public void reset() {
    }
}
