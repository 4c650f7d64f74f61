package asset;

/**
 * The loading steps AssetManager goes through: configure, loadAssets (queue the manifest),
 * disposeAssets (finish loading and collect atlas regions), then initialize.
 */
public interface AssetLifecycle {
    AssetLifecycle configure();

    void loadAssets();

    void disposeAssets();

    void initialize();
}
