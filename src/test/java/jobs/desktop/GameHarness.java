package jobs.desktop;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.GameApp;
import app.iap.IapManager;
import app.navigation.ScreenManager;
import app.platform.DesktopPlatformBridge;
import app.platform.StandInPurchaseManager;
import engine.core.util.ActorUtil;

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
            IapManager.getInstance().setIapService(store);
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

    /** Taps the control as a player does: waits until it is drawn and the whole-pixel point that touch presses hits it (or a child of it), then touches there. */
    public static void tap(Object control) throws Exception {
        Actor actor = (Actor) control;
        Actor[] hit = new Actor[1];
        try {
            waitUntil(5, () -> {
                Vector2 p = actor.getStage() == null ? null : actor.getStage().screenToStageCoordinates(touchPoint(actor));
                hit[0] = p == null ? null : actor.getStage().hit(p.x, p.y, true);
                return hit[0] != null && hit[0].isDescendantOf(actor) && drawn(actor);
            });
        } catch (AssertionError e) {
            throw new AssertionError("a tap on " + actor + " hits " + path(hit[0]), e);
        }
        touch(actor);
    }

    /** Touches down and up at the actor's centre through the game's input processor, whatever a touch there hits. */
    public static void touch(Object at) throws Exception {
        Actor actor = (Actor) at;
        run(() -> {
            Vector2 p = touchPoint(actor);
            Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        });
    }

    /** No ancestor of the actor is hidden or fully transparent (the actor itself may be a clear touch area, like an inactive tab). */
    static boolean drawn(Actor actor) {
        for (Actor a = actor.getParent(); a != null; a = a.getParent()) if (!a.isVisible() || a.getColor().a == 0) return false;
        return true;
    }

    /** The actor and its ancestors, for messages. */
    static String path(Actor actor) {
        StringBuilder path = new StringBuilder();
        for (Actor a = actor; a != null; a = a.getParent()) path.append(a.getClass().getSimpleName()).append(a.getName() == null ? "" : " " + a.getName()).append(" < ");
        return path.toString();
    }

    /** The actor's centre as the whole screen pixel that a touch presses. */
    private static Vector2 touchPoint(Actor actor) {
        Vector2 p = actor.getStage().stageToScreenCoordinates(ActorUtil.stagePosition(actor));
        return p.set((int) p.x, (int) p.y);
    }
}
