package app.core.asset.loader.custom.spine.data;

import com.badlogic.gdx.assets.AssetLoaderParameters;

/**
 * packed: the skeleton's regions are in the shared pack.atlas of its folder instead of an atlas
 * named after the skeleton file.
 */
public class SpineParams extends AssetLoaderParameters<SpineAsset> {
    public boolean packed;
}
