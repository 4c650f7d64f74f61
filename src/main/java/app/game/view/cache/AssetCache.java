package app.game.view.cache;

import app.brarato.BallEffects;

/**
 * The per-texture effect layers of the last level (BallEffects.groupCache).
 */
public class AssetCache {
    private static final AssetCache instance = new AssetCache();

    public static AssetCache getInstance() {
        return instance;
    }

    /** A new level starts with empty effect layers. */
    public void clearCache() {
        BallEffects.groupCache.clear();
    }
}
