package app.loading.task;

import app.core.task.TaskQueue;
import asset.AssetManager;

/**
 * Queues every manifest node, then advances the loader once per frame through TaskQueue. When the
 * loader is done it finishes loading, builds the atlas regions and runs onDone.
 */
public class AssetLoadTask implements Runnable {
    public AssetManager manager;
    public Runnable onDone;

    public AssetLoadTask(AssetManager manager, Runnable onDone) {
        this.manager = manager;
        this.onDone = onDone;
        manager.loadAssets();
        TaskQueue.getInstance().post(this);
    }

    @Override
    public void run() {
        if (!manager.loader.update()) {
            TaskQueue.getInstance().post(this);
            return;
        }
        manager.finishLoading();
        onDone.run();
    }
}
