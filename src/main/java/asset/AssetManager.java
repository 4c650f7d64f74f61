/*
 * Loads the game's assets from a JSON catalog and gives lookups by logical name. readAssetLog
 * fills assetNodes, loadAllNodes queues each node into the libGDX loader under its url by type,
 * and finishLoading blocks, then gathers atlas regions into regionMap. initialize builds the
 * fallback registry, turns on font markup and creates particle pools. The calls must run in this
 * order: configure, loadAssets, finishLoading, initialize. configure creates the loader and maps
 * that everything else reads, and initialize needs the loaded assets. The static getters read the
 * instance field directly, so an instance must exist before any of them is called.
 */
package asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.OrderedMap;

import app.core.asset.loader.AssetLoaderSetup;
import app.core.asset.loader.custom.spine.data.SpineAsset;
import app.core.asset.loader.custom.spine.data.SpineParams;
import app.core.util.AppLog;
import app.core.util.FileUtil;
import app.core.util.JsonHolder;
import app.core.util.RegionFactory;

import game.core.load.serialize.AssetNode;

/**
 * Quản lý tài nguyên (assets) trong game bao gồm queue các tasks tải tài nguyên,
 * pooling, hỗ trợ truy cập tài nguyên
 */
public class AssetManager implements AssetLifecycle {

    /**
     * Created lazily by getInstance; static getters dereference it without a null check, so
     * calling them first throws a NullPointerException.
     */
    public static AssetManager instance;
    public static String assetLogPath = "assetdata/asset_log.txt";

    public com.badlogic.gdx.assets.AssetManager loader;
    public OrderedMap<String, AssetNode> assetNodes;
    public ObjectMap<String, TextureRegion> regionMap;
    public AssetRegistry assetRegistry;
    /**
     * Catalog file read by readAssetLog, resolved from internal storage when the field is
     * initialized.
     */
    public FileHandle assetLogSource = FileUtil.internalFile(assetLogPath);
    public FileHandleResolver fileResolver;
    public ObjectSet<TextureAtlas> loadedAtlases;
    public LoadRunner loadRunner;

    public static AssetManager getInstance() {
        if (instance == null) instance = new AssetManager();
        return instance;
    }

    public AssetManager() {
        loadedAtlases = new ObjectSet<>();
        loadRunner = new LoadRunner(this);
        // Tries internal files first, then local files, and returns null when neither exists;
        // loadResource uses that null to skip the node.
        fileResolver = fileName -> {
            FileHandle file;
            file = Gdx.files.internal(fileName);
            if (file.exists()) {
                return file;
            }

            file = Gdx.files.local(fileName);
            if (file.exists()) {
                return file;
            }

            return null;
        };
    }

    /**
     * An empty url means the name has no catalog node. For example, getFont("missing") logs a
     * warning and returns the registry's default BitmapFont. A known name goes to the loader by
     * its url, which throws if that asset was never loaded.
     */
    public static <T> T getAssetOrDefault(String name, T defaultValue) {
        String asset = AssetManager.getUrl(name);
        if (asset.equals("")) {
            AppLog.warn("Asset not found  (" + (defaultValue == null ? "null" : defaultValue.getClass().getSimpleName()) + "): " + name);
            return defaultValue;
        }
        return getAsset(asset);
    }

    /**
     * The key here is the loader path (a node url), not the logical name.
     */
    public static <T> T getAsset(String name) {
        return instance.loader.get(name);
    }

    public static BitmapFont getFont(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.fonts);
    }

    public static Music getMusic(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.music);
    }

    public static ParticleEffect getParticle(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.particles);
    }

    public static SpineAsset getSpine(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.spines);
    }

    public static Sound getSound(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.sounds);
    }

    public static Texture getTexture(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.rawTextures);
    }

    public static TextureRegion findRegion(String name) {
        return getTextureRegion(name);
    }

    /**
     * A name that is itself a catalog node gets a new region wrapping that node's whole texture on
     * every call. Any other name is looked up among atlas regions. Exceptions are printed and fall
     * through to the default region.
     */
    public static TextureRegion getTextureRegion(String name) {
        TextureRegion region = null;
        try {
            if (instance.assetNodes.containsKey(name)) {
                region = new TextureRegion(getTexture(name));
            } else {
                region = instance.regionMap.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (region == null) {
            AppLog.warnWithDetail("TextureRegion not found", name);
            return instance.assetRegistry.defaultRegion;
        }
        return region;
    }

    public static String getUrl(String name) {
        // Swaps a null name for a placeholder so the map lookup always gets a non-null key and
        // simply misses.
        if (name == null) {
            name = "NOT_FOUND_NAME";
        }
        AssetNode assetNode = instance.assetNodes.get(name);
        String url = "";
        if (assetNode != null) {
            url = assetNode.url;
        }
        return url;
    }

    /**
     * Must follow finishLoading. initRegistry runs first so getParticle has a fallback when
     * createPools asks for effects. enableFontMarkup only reaches fonts that are already loaded.
     */
    public void initialize() {
        initRegistry();
        enableFontMarkup();
        ParticlePools.getInstance().createPools(assetNodes);
    }

    /**
     * Blocks until the loader queue is empty; only then can loadAtlasRegions fetch the atlases.
     */
    public void finishLoading() {
        loader.finishLoading();
        loadAtlasRegions();
    }

    /**
     * Registers the class tag before readAssetLog parses the catalog. Calling it again replaces
     * the loader and empties both maps.
     */
    public AssetManager configure() {
        JsonHolder.json.addClassTag("AssetNode", AssetNode.class);
        loader = new com.badlogic.gdx.assets.AssetManager(fileResolver);
        AssetLoaderSetup.install(loader);
        assetNodes = new OrderedMap<>();
        regionMap = new ObjectMap<>();
        return this;
    }

    public void loadAssets() {
        readAssetLog();
        loadAllNodes();
    }

    public void loadAsset(AssetNode assetNode) {
        ParticleEffectLoader.ParticleEffectParameter particleParams;
        // Nodes with no type, or whose type does not match their extension, are skipped without
        // queuing.
        if (assetNode.type == null || !AssetNode.checkType(assetNode.type, assetNode.extension)) {
            return;
        }
        switch (assetNode.type) {
            case TEXTURE:
                loadResource(assetNode, Texture.class, null);
                break;
            case TEXTURE_ATLAS:
                loadResource(assetNode, TextureAtlas.class, null);
                break;
            case SOUND:
                loadResource(assetNode, Sound.class, null);
                break;
            case MUSIC:
                loadResource(assetNode, Music.class, null);
                break;
            case FONT:
                BitmapFontLoader.BitmapFontParameter fontParams = new BitmapFontLoader.BitmapFontParameter();
                fontParams.minFilter = Texture.TextureFilter.Linear;
                fontParams.magFilter = Texture.TextureFilter.Linear;
                loadResource(assetNode, BitmapFont.class, fontParams);
                break;
            case PARTICLE:
                particleParams = new ParticleEffectLoader.ParticleEffectParameter();
                // Particle urls containing "local" load without the shared particle atlas; all
                // others use it.
                if (!assetNode.url.contains("local")) {
                    particleParams.atlasFile = "particle/atlas/particleAtlas.atlas";
                }
                loadResource(assetNode, ParticleEffect.class, particleParams);
                break;
            case SPINE:
                SpineParams spineParams = new SpineParams();
                // Spine data is flagged as packed when its url contains "pack".
                spineParams.packed = assetNode.url.contains("pack");
                loadResource(assetNode, SpineAsset.class, spineParams);
                break;
        }
    }

    /**
     * Stores the resolved handle on the node and queues it only when the file was found. The url
     * is the loader key that getAsset later uses.
     */
    public <T> void loadResource(AssetNode assetNode, Class<T> type, AssetLoaderParameters<T> params) {
        String path = assetNode.url;
        assetNode.fileHandle = fileResolver.resolve(path);
        if (assetNode.fileHandle != null) {
            loader.load(path, type, params);
        }
    }

    public void loadAllNodes() {
        for (AssetNode assetNode : assetNodes.values()) {
            loadAsset(assetNode);
        }
    }

    /**
     * Entries whose url starts with "packages" are skipped, and a repeated name overwrites the
     * earlier entry.
     */
    public void readAssetLog() {
        String text = assetLogSource.readString();
        Array<AssetNode> assetList = JsonHolder.json.fromJson(Array.class, AssetNode.class, text);
        for (AssetNode assetNode : assetList) {
            if (assetNode.url.startsWith("packages")) {
                continue;
            }
            assetNodes.put(assetNode.name, assetNode);
        }
    }

    /**
     * Atlases whose node name contains "particle" are left out. loadedAtlases stops a second call
     * from re-adding regions that are already collected.
     */
    public void loadAtlasRegions() {
        Array<TextureAtlas> atlases = new Array<>();
        for (AssetNode assetNode : assetNodes.values()) {
            if (assetNode.type == AssetNode.Type.TEXTURE_ATLAS && !assetNode.name.contains("particle")) {
                TextureAtlas atlas = loader.get(assetNode.url, TextureAtlas.class);
                if (!loadedAtlases.contains(atlas)) {
                    atlases.add(atlas);
                    loadedAtlases.add(atlas);
                }
            }
        }

        // Regions are keyed by bare name across all atlases. If two atlases both hold "btn", the
        // atlas iterated last wins.
        for (TextureAtlas atlas : atlases) {
            Array<TextureAtlas.AtlasRegion> list = atlas.getRegions();
            for (TextureAtlas.AtlasRegion region : list) {
                regionMap.put(region.name, region);
            }
        }
    }

    /**
     * Khởi tạo các giá trị mặc định
     */
    public final void initRegistry() {
        // Only fonts, particles, defaultRegion and rawTextures get defaults; sounds, music and
        // spines stay null, so unknown names for those types return null.
        assetRegistry = new AssetRegistry();
        assetRegistry.fonts = new BitmapFont();
        assetRegistry.particles = new ParticleEffect();
        assetRegistry.defaultRegion = RegionFactory.createDefaultRegion();
        assetRegistry.rawTextures = assetRegistry.defaultRegion.getTexture();
    }

    /**
     * Enables color-markup parsing in every loaded BitmapFont.
     */
    public final void enableFontMarkup() {
        Array<BitmapFont> list = new Array<>();
        loader.getAll(BitmapFont.class, list);
        for (BitmapFont font : list) {
            font.getData().markupEnabled = true;
        }
    }
}
