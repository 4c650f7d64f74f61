package jobs.desktop;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.GameApp;
import app.iap.IapManager;
import app.navigation.ScreenManager;
import app.platform.DesktopPlatformBridge;
import app.platform.StandInPurchaseManager;
import e.c.a.a0.j_2;

/**
 * Starts the desktop start's GameApp once per JVM (lwjgl3 under Xvfb, preferences in a new folder,
 * so every JVM is a new user) and runs test steps on its render thread.
 */
public final class GameHarness {
    public static DesktopPlatformBridge bridge;
    public static StandInPurchaseManager store;
    public static String prefsDir;
    private static GameApp game;
    private static boolean loaded;

    private GameHarness() {
    }

    /** Starts the game once and waits until loading has shown the menu; later calls return at once. */
    public static synchronized void start() throws Exception {
        if (loaded) {
            return;
        }
        if (game == null) {
            prefsDir = Files.createTempDirectory("prefs").toString();
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setTitle("Bubble Shooter");
            config.setWindowedMode(360, 640);
            config.setPreferencesConfig(prefsDir, com.badlogic.gdx.Files.FileType.Absolute);
            bridge = new DesktopPlatformBridge();
            store = new StandInPurchaseManager();
            game = new GameApp().setSettings(bridge);
            IapManager.getInstance().setIapService(j_2.of(store));
            Thread thread = new Thread(() -> new Lwjgl3Application(game, config), "gdx-render");
            thread.setDaemon(true);
            thread.start();
        }
        waitUntil(60, () -> ScreenManager.instance != null && ScreenManager.instance.menuUI != null
                && ScreenManager.instance.menuUI.getStage() != null);
        loaded = true;
    }

    /** Runs the step on the render thread and returns its result. */
    public static <T> T call(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<>(step);
        Gdx.app.postRunnable(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    public static void run(Runnable step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Polls the condition on the render thread until it holds; fails after the given seconds. */
    public static void waitUntil(float seconds, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (Gdx.app == null || !call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + seconds + " s");
            }
            Thread.sleep(50);
        }
    }

    /** Lets the game run for a while (actions, delays, animations). */
    public static void idle(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }
}
