/*
 * Both getDependencies and load derive the atlas path from atlasPath, so the asset manager loads
 * the atlas first and load can fetch it ready. The atlas then binds the skeleton's attachments as
 * its data is read into a new SpineAsset.
 */
package app.core.asset.loader.custom.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonLoader;

import app.core.asset.loader.custom.spine.data.SpineAsset;
import app.core.asset.loader.custom.spine.data.SpineParams;

/**
 * Loads a Spine skeleton (binary, or JSON for a .json file) after its atlas: "name.atlas" next to
 * "name.skel", or "pack.atlas" in the same folder when the params say packed.
 */
public class SpineLoader extends SynchronousAssetLoader<SpineAsset, SpineParams> {

    public SpineLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * With null params the per-file rule applies: "anim/hero.skel" maps to "anim/hero.atlas", or
     * to "anim/pack.atlas" when packed is set.
     */
    public static String atlasPath(FileHandle file, SpineParams params) {
        if (params != null && params.packed) {
            return file.parent().path() + "/pack.atlas";
        }
        return file.pathWithoutExtension() + ".atlas";
    }

    @Override
    public SpineAsset load(AssetManager manager, String fileName, FileHandle file, SpineParams params) {
        // The atlas is already loaded here because getDependencies listed this same path.
        TextureAtlas atlas = manager.get(atlasPath(file, params), TextureAtlas.class);
        // Only a lowercase "json" extension selects the JSON reader; every other extension,
        // ".skel" included, is read as binary.
        SkeletonLoader reader = file.extension().equals("json") ? new SkeletonJson(atlas) : new SkeletonBinary(atlas);
        SpineAsset asset = new SpineAsset();
        asset.data = reader.readSkeletonData(file);
        return asset;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SpineParams params) {
        Array<AssetDescriptor> deps = new Array<>();
        deps.add(new AssetDescriptor<>(atlasPath(file, params), TextureAtlas.class));
        return deps;
    }
}
