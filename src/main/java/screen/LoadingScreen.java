/*
 * Starts the game by showing the stage while assets load. The constructor builds the shared stage
 * and routes input to it. show() configures AssetManager and starts an AssetLoadTask whose
 * callback initializes assets, fonts and services. Each frame, render() clears the screen,
 * advances and draws the stage, then processes the task queue.
 */
package screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;

import asset.AssetManager;
import app.core.util.FrameTimer;
import app.core.util.PrefsStore;
import app.loading.task.AssetLoadTask;

import app.screen.Fonts;
import app.booster2.GameContext;
import app.game.GameController;
import app.sound.SoundManager;
import app.core.task.TaskQueue;
import app.navigation.ScreenManager;

import app.settings.AppSettings;

public class LoadingScreen extends ScreenAdapter {

    public StageManager stages;
    public TaskQueue sceneHandler;

    public LoadingScreen() {
        stages = StageManager.getInstance();
        stages.initStage();

        sceneHandler = TaskQueue.getInstance();
        // Local preferences are only initialized in offline mode.
        if (AppSettings.getInstance().offlineMode) {
            PrefsStore.init();
        }

        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stages.stage);

        // The stage is the only input processor. Catching BACK keeps the system from handling that
        // key itself.
        Gdx.input.setInputProcessor(multiplexer);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    /**
     * Khởi tạo dữ liệu, setting...
     */
    private void initAfterLoad() {
        // Asset setup comes first, because fonts and services read loaded assets.
        AssetManager.getInstance().initialize();
        Fonts.loadFonts();
        initServices();
    }

    @Override
    public void render(float dt) {
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        float deltaTime = FrameTimer.delta();
        stages.updateFrame(deltaTime);
        // Runs after the stage has drawn, once per frame.
        sceneHandler.process();
    }

    @Override
    public void resize(int width, int height) {
        stages.updateViewport(width, height);
    }

    /**
     * Calls run in this order: the game controller, then sound, then the UIs are built before
     * onAppStart.
     */
    public void initServices() {
        GameController.getInstance();
        SoundManager.init();
        ScreenManager.getInstance().initUIs();
        new GameContext();
        ScreenManager.getInstance().onAppStart();
    }

    /**
     * Tải tài nguyên (assets) khi vào màn hình loading
     */
    public void startLoading() {
        // configure must come before the task receives the manager, since loading reads the loader
        // and maps it creates.
        AssetManager.getInstance().configure();
        new AssetLoadTask(AssetManager.getInstance(), () -> {
            initAfterLoad();
        });
    }

    @Override
    public void show() {
        startLoading();
    }

}
