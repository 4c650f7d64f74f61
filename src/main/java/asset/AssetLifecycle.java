package asset;

/**
 * The loading steps AssetManager goes through: configure, loadAssets (queue the manifest),
 * finishLoading (finish loading and collect atlas regions), then initialize.
 */
public interface AssetLifecycle {
    AssetLifecycle configure();

    void loadAssets();

    void finishLoading();

    void initialize();
}
