package app.settings;

import app.core.config.DefaultFlags;

public class AppSettings {
    public boolean verbose = false;
    public boolean trace = false;
    public boolean cacheEnabled;
    public boolean offlineMode;
    public boolean firstRun;
    public boolean syncPending;
    public boolean paused;
    public boolean closed;
    public boolean locked;
    public boolean legacyMode;
    public boolean ready;

    public static AppSettings instance;

    public AppSettings() {
        // Reads DefaultFlags.defaultEnabled once, at construction; legacyMode takes the same
        // value.
        cacheEnabled = DefaultFlags.defaultEnabled;
        offlineMode = false;
        firstRun = false;
        syncPending = false;
        paused = false;
        closed = false;
        locked = false;
        legacyMode = DefaultFlags.defaultEnabled;
        ready = false;
    }

    /**
     * Built on first call, then the same object is returned until instance is reassigned.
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
