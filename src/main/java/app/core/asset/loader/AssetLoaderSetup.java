package app.core.asset.loader;

import com.badlogic.gdx.assets.AssetManager;

import app.core.asset.loader.custom.spine.SpineLoader;
import app.core.asset.loader.custom.spine.data.SpineAsset;

/**
 * Registers the project's own loaders on a new libGDX asset manager.
 */
public class AssetLoaderSetup {
    public static void install(AssetManager loader) {
        loader.setLoader(SpineAsset.class, new SpineLoader(loader.getFileHandleResolver()));
    }
}
