package asset;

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

import e.c.a.i_2;
import e.c.a.w.a;
import e.c.a.x.m_2;
import e.c.a.x.s.o_2;
import e.c.a.x.s.p;

import game.core.load.serialize.AssetNode;

/**
 * Quản lý tài nguyên (assets) trong game bao gồm queue các tasks tải tài nguyên,
 * pooling, hỗ trợ truy cập tài nguyên
 */
public class AssetManager implements AssetLifecycle {

    public static AssetManager instance;
    /**
     * Read once in the field initializer, so changing this later does not affect an existing
     * instance.
     */
    public static String assetLogPath = "assetdata/asset_log.txt";

    public e.c.a.t.e_2 loader;
    public OrderedMap<String, AssetNode> assetNodes;
    public ObjectMap<String, p> regionMap;
    public AssetRegistry assetRegistry;
    public a assetLogSource = FileUtil.internalFile(assetLogPath);
    public e.c.a.t.f.e_2 fileResolver;
    public ObjectSet<o_2> loadedAtlases;
    public LoadRunner loadRunner;

    public static AssetManager getInstance() {
        if (instance == null) instance = new AssetManager();
        return instance;
    }

    public AssetManager() {
        loadedAtlases = new ObjectSet<>();
        loadRunner = new LoadRunner(this);
        // Checks two file sources in fixed order and returns null when neither matches.
        // loadResource then skips the node.
        fileResolver = fileName -> {
            a file;
            file = i_2.e.a(fileName);
            if (file.c()) {
                return file;
            }

            file = i_2.e.d(fileName);
            if (file.c()) {
                return file;
            }

            return null;
        };
    }

    public static <T> T getAssetOrDefault(String name, T defaultValue) {
        String asset = AssetManager.getUrl(name);
        // An empty URL means the name has no node. The registry default is returned, which is null
        // for sounds, music and spines.
        if (asset.equals("")) {
            AppLog.warn("Asset not found  (" + (defaultValue == null ? "null" : defaultValue.getClass().getSimpleName()) + "): " + name);
            return defaultValue;
        }
        return getAsset(asset);
    }

    public static <T> T getAsset(String name) {
        // Uses the static instance. This fails before getInstance and configure have run.
        return instance.loader.q(name);
    }

    public static e.c.a.x.s.c_2 getAtlas(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.atlases);
    }

    public static e.c.a.u.a getMusic(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.music);
    }

    public static e.c.a.x.s.g_2 getParticle(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.particles);
    }

    public static SpineAsset getSpine(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.spines);
    }

    public static e.c.a.u.b_2 getSound(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.sounds);
    }

    public static m_2 getTexture(String name) {
        return getAssetOrDefault(name, instance.assetRegistry.rawTextures);
    }

    public static p findRegion(String name) {
        return getTextureRegion(name);
    }

    public static p getTextureRegion(String name) {
        p region = null;
        try {
            // A name that has a node wraps the whole texture in a new region on each call. Other
            // names are looked up among atlas regions. Exceptions are printed and fall through to
            // the default region.
            if (instance.assetNodes.containsKey(name)) {
                region = new p(getTexture(name));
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
        // ObjectMap rejects null keys, so null is replaced by a placeholder key that normally has
        // no node.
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
     * The registry must come first, because createPools may fall back to assetRegistry.particles.
     */
    public void initialize() {
        initRegistry();
        setAtlasFilters();
        ParticlePools.getInstance().createPools(assetNodes);
    }

    public void disposeAssets() {
        loader.m();
        loadAtlasRegions();
    }

    public AssetManager configure() {
        // Must precede readAssetLog. Calling it again discards previously read nodes and regions.
        JsonHolder.json.addClassTag("AssetNode", AssetNode.class);
        loader = new e.c.a.t.e_2(fileResolver);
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
        e.c.a.t.f.i_2.a particleParams;
        // Nodes with no type, or whose extension fails checkType, are skipped silently.
        if (assetNode.type == null || !AssetNode.checkType(assetNode.type, assetNode.extension)) {
            return;
        }
        switch (assetNode.type) {
            case TEXTURE:
                loadResource(assetNode, m_2.class, null);
                break;
            case TEXTURE_ATLAS:
                loadResource(assetNode, o_2.class, null);
                break;
            case SOUND:
                loadResource(assetNode, e.c.a.u.b_2.class, null);
                break;
            case MUSIC:
                loadResource(assetNode, e.c.a.u.a.class, null);
                break;
            case FONT:
                e.c.a.t.f.c_2.a fontParams = new e.c.a.t.f.c_2.a();
                fontParams.d = m_2.b_2.Linear;
                fontParams.e_4 = m_2.b_2.Linear;
                loadResource(assetNode, e.c.a.x.s.c_2.class, fontParams);
                break;
            case PARTICLE:
                particleParams = new e.c.a.t.f.i_2.a();
                // Particle URLs without "local" get the shared particle atlas path.
                if (!assetNode.url.contains("local")) {
                    particleParams.b = "particle/atlas/particleAtlas.atlas";
                }
                loadResource(assetNode, e.c.a.x.s.g_2.class, particleParams);
                break;
            case SPINE:
                SpineParams spineParams = new SpineParams();
                // The packed flag depends only on the URL containing "pack".
                spineParams.packed = assetNode.url.contains("pack");
                loadResource(assetNode, SpineAsset.class, spineParams);
                break;
        }
    }

    public <T> void loadResource(AssetNode assetNode, Class<T> type, e.c.a.t.c_2<T> params) {
        String path = assetNode.url;
        // The handle is stored on the node even when null. Unresolved files are never queued and
        // log nothing.
        assetNode.fileHandle = fileResolver.a(path);
        if (assetNode.fileHandle != null) {
            loader.h0(path, type, params);
        }
    }

    public void loadAllNodes() {
        for (AssetNode assetNode : assetNodes.values()) {
            loadAsset(assetNode);
        }
    }

    public void readAssetLog() {
        String text = assetLogSource.r();
        Array<AssetNode> assetList = JsonHolder.json.fromJson(Array.class, AssetNode.class, text);
        for (AssetNode assetNode : assetList) {
            // Entries under "packages" never enter assetNodes, so lookups by those names get
            // defaults. A duplicate name overwrites the earlier entry.
            if (assetNode.url.startsWith("packages")) {
                continue;
            }
            assetNodes.put(assetNode.name, assetNode);
        }
    }

    public void loadAtlasRegions() {
        Array<o_2> atlases = new Array<>();
        for (AssetNode assetNode : assetNodes.values()) {
            // Atlases whose name contains "particle" add no regions. With duplicate region names,
            // the atlas later in log order wins.
            if (assetNode.type == AssetNode.Type.TEXTURE_ATLAS && !assetNode.name.contains("particle")) {
                o_2 atlas = loader.t(assetNode.url, o_2.class);
                // loadedAtlases keeps repeated calls from rescanning atlases already added.
                if (!loadedAtlases.contains(atlas)) {
                    atlases.add(atlas);
                    loadedAtlases.add(atlas);
                }
            }
        }

        for (o_2 atlas : atlases) {
            Array<o_2.a> list = atlas.l();
            for (o_2.a region : list) {
                regionMap.put(region.i, region);
            }
        }
    }

    /**
     * Khởi tạo các giá trị mặc định
     */
    public final void initRegistry() {
        assetRegistry = new AssetRegistry();
        assetRegistry.atlases = new e.c.a.x.s.c_2();
        assetRegistry.particles = new e.c.a.x.s.g_2();
        assetRegistry.defaultRegion = RegionFactory.createDefaultRegion();
        assetRegistry.rawTextures = assetRegistry.defaultRegion.f();
    }

    public final void setAtlasFilters() {
        Array<e.c.a.x.s.c_2> list = new Array<>();
        loader.J(e.c.a.x.s.c_2.class, list);
        for (e.c.a.x.s.c_2 atlas : list) {
            atlas.getData().markupEnabled = true;
        }
    }
}
