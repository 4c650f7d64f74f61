/*
 * Runs the real game and checks it from the outside: the sound and music toggles, the back key,
 * saved progress across a simulated restart, analytics lines reaching the platform bridge, and the
 * debug stage's keys. Each test changes game state with GameHarness.run, reads it back with call,
 * and waits on conditions with waitUntil. All tests share the same singletons (ScreenManager,
 * GameSetting, UserData, StageManager), so most of them begin with toMenu and put back what they
 * changed before they end. The checks of saved data read the raw preferences string, not just the
 * objects in memory.
 */
package jobs.desktop;

import static jobs.desktop.GameHarness.bridge;
import static jobs.desktop.GameHarness.call;
import static jobs.desktop.GameHarness.idle;
import static jobs.desktop.GameHarness.run;
import static jobs.desktop.GameHarness.tap;
import static jobs.desktop.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;

import app.core.util.PrefsStore;
import app.event.EventBus;
import app.event.EventType;
import app.game.GameController;
import app.game.view.board.GameBoard;
import app.navigation.ScreenManager;
import app.screen.LevelRewardPopup;
import app.screen.RateUsPopup;
import app.screen.widget.DebugStage;
import app.screen.widget.PopupDialog;
import app.settings.AppSettings;
import app.sound.SoundManager;
import asset.AssetManager;
import extend.save.GameSetting;
import extend.save.user.UserData;
import screen.StageManager;

/** Sound and music, the back key, saved progress, analytics and the debug stage, through the running game. */
public class AppJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
    }

    /**
     * Matches the texture object and the region's x and y only, not its size. Throws
     * ClassCastException unless the actor is an Image drawn by a TextureRegionDrawable.
     */
    static boolean shows(Actor image, String region) {
        TextureRegion shown = ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
        TextureRegion wanted = AssetManager.getTextureRegion(region);
        return shown.getTexture() == wanted.getTexture() && shown.getRegionX() == wanted.getRegionX()
                && shown.getRegionY() == wanted.getRegionY();
    }

    /**
     * Reads the string as written to the preferences file, so a check on it proves the value was
     * persisted and not only changed in memory.
     */
    static String stored(String key) throws Exception {
        return call(() -> Gdx.app.getPreferences(PrefsStore.NAME).getString(key));
    }

    static void toMenu() throws Exception {
        run(() -> ScreenManager.getInstance().showMenuUI());
        idle(1);
        // Both conditions are needed: the name can switch before menuUI has become the top child
        // of mainLayer.
        waitUntil(10, () -> "MenuUI".equals(ScreenManager.getInstance().currentScreenName)
                && StageManager.getInstance().mainLayer.getChildren().peek() == ScreenManager.getInstance().menuUI);
    }

    /** Each toggle flips and saves its flag, the icons follow, music stops and plays, sounds are muted. */
    @Test
    public void soundAndMusicToggles() throws Exception {
        toMenu();
        // Starts with both flags on, so each tap below turns one off.
        run(() -> GameSetting.get().music(true).sound(true));
        // The machine may have no audio device, so the track is one that records play and pause.
        boolean[] playing = {false};
        // Fake track: play sets the flag, pause and stop clear it, methods returning boolean
        // report the flag, float getters return 0, and everything else returns null.
        Music track = (Music) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Music.class}, (proxy, m, args) -> {
            if (m.getName().equals("play") || m.getName().equals("pause") || m.getName().equals("stop")) playing[0] = m.getName().equals("play");
            return m.getReturnType() == boolean.class ? playing[0] : m.getReturnType() == float.class ? 0f : null;
        });
        run(() -> SoundManager.getInstance().playMusic(track));
        assertTrue(playing[0]);
        ScreenManager sm = ScreenManager.getInstance();
        // Turning music off must be saved ("isMusic:false" in the stored string), switch the icon,
        // and pause or stop the track.
        tap(sm.menuUI.musicButton);
        assertTrue(stored("gameSetting").contains("isMusic:false"));
        assertTrue(call(() -> !GameSetting.get().isMusic && shows(sm.menuUI.musicButton, "icon_music_off")
                && !playing[0]));
        tap(sm.menuUI.soundButton);
        // With sound off, a played sound must not be added to playingSounds.
        assertTrue(call(() -> {
            SoundManager.getInstance().popupWinSound.play();
            return !GameSetting.get().isSound && shows(sm.menuUI.soundButton, "icon_sound_off")
                    && !SoundManager.getInstance().playingSounds.contains(SoundManager.getInstance().popupWinSound.sound);
        }));

        // Settings popup: music back on, and the track plays again.
        run(() -> sm.settingUI.show());
        // The same flag is shared, so the settings toggle must also update the menu's music icon.
        tap(sm.settingUI.musicToggle);
        assertFalse(stored("gameSetting").contains("isMusic:false"));
        assertTrue(call(() -> GameSetting.get().isMusic && shows(sm.settingUI.musicToggle, "icon_music_on_")
                && shows(sm.menuUI.musicButton, "icon_music_on_") && playing[0]));
        run(() -> sm.settingUI.hide());

        // In-game pause popup: sound back on.
                run(() -> LevelRewardPopup.saveLevel(1));
        // The saveLevel(1) call above ends on PlayingUI, where the pause popup is shown.
        waitUntil(10, () -> "PlayingUI".equals(sm.currentScreenName));
        idle(1);
        run(() -> sm.pauseUI.show());
        tap(sm.pauseUI.soundIcon);
        assertTrue(call(() -> {
            SoundManager.getInstance().popupWinSound.play();
            return GameSetting.get().isSound && shows(sm.pauseUI.soundIcon, "icon_sound_on")
                    && SoundManager.getInstance().playingSounds.contains(SoundManager.getInstance().popupWinSound.sound);
        }));
        assertFalse(stored("gameSetting").contains("isSound:false"));
        run(() -> sm.pauseUI.hide());
        toMenu();
        // Puts back a real menu track so the fake one is not left in the SoundManager.
        run(() -> SoundManager.getInstance().playMusic(SoundManager.getInstance().menu1Music));
    }

    /** The back key reaches mainLayer's BackHandlerStage; a plain popup on top closes, a BackHandler on top handles it (and stays). */
    @Test
    public void backKeyReachesTheTopBackHandler() throws Exception {
        toMenu();
        ScreenManager sm = ScreenManager.getInstance();
        Stage stage = StageManager.getInstance().stage;
        run(() -> {
            sm.settingUI.show();
            sm.ratingUI.show();
        });
        // Key events go to the keyboard focus, so mainLayer must hold it for BACK to reach its
        // handler.
        assertTrue(call(() -> stage.getKeyboardFocus() == StageManager.getInstance().mainLayer));
        run(() -> stage.keyDown(Input.Keys.BACK));
        // First BACK: the rating popup on top is a plain popup, so it is closed and removed from
        // its parent.
        waitUntil(5, () -> sm.ratingUI.getParent() == null);
        run(() -> stage.keyDown(Input.Keys.BACK));
        idle(1);
        // Second BACK: the settings popup handles the key itself and stays on top.
        assertTrue(call(() -> StageManager.getInstance().mainLayer.getChildren().peek() == sm.settingUI));
        run(() -> sm.settingUI.hide());
    }

    /** Progress and settings written through PrefsStore come back in a new start that has only the preferences file. */
    @Test
    public void progressSurvivesARestart() throws Exception {
        // Language and max level are kept so they can be restored afterwards.
        int[] before = call(() -> new int[] {GameSetting.get().language, UserData.get().maxLevel});
        run(() -> {
            UserData.get().save(d -> {
                d.maxLevel = 6;
                d.money = 777;
                d.mapStars.put(5, 2);
                d.mapItem.put(2, 9);
                d.skinData.choosingSkinId = 1;
            });
            GameSetting.get().language(2).sound(false);
            // The toggle flips vibrate; the check after the restart expects it off, so it was on
            // before.
            GameSetting.get().changeVibrate();
        });
        UserData old = call(UserData::get);
        run(AppJobsTest::restart);
        // A different instance proves the data was rebuilt from the preferences and not reused.
        assertNotEquals(old, call(UserData::get));
        // Item 1 is not touched here and is expected at 3; music is not touched either and stays
        // on.
        assertTrue(call(() -> UserData.get().maxLevel == 6 && UserData.get().money == 777 && UserData.get().mapStars.get(5, 0) == 2
                && UserData.get().mapItem.get(2, 0) == 9 && UserData.get().mapItem.get(1, 0) == 3 && UserData.get().skinData.choosingSkinId == 1
                && GameSetting.get().language == 2 && !GameSetting.get().isSound && GameSetting.get().isMusic
                && !GameSetting.get().isVibrate));
        run(() -> {
            // Calling changeVibrate a second time flips vibrate back.
            GameSetting.get().language(before[0]).sound(true).changeVibrate();
            UserData.get().save(d -> d.maxLevel = before[1]);
        });
    }

    /** Drops what a new process would not have: the loaded saves and the opened preferences. */
    @SuppressWarnings("unchecked")
    static void restart() {
        // Clears the static instance of UserData and GameSetting so that the next get() has to
        // load again. It also clears PrefsStore's cached prefs and removes the backend's cached
        // Preferences for PrefsStore.NAME, so getPreferences reads the file again. A reflection
        // failure fails the test as an AssertionError.
        try {
            for (Class<?> c : new Class<?>[] {UserData.class, GameSetting.class}) {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field prefs = PrefsStore.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
            Field opened = Gdx.app.getClass().getDeclaredField("preferences");
            opened.setAccessible(true);
            ((ObjectMap<String, ?>) opened.get(Gdx.app)).remove(PrefsStore.NAME);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Level start and fail, the popup shown, a button click and a rewarded-ad request reach the platform bridge. */
    @Test
    public void analyticsReachThePlatform() throws Exception {
        toMenu();
        ScreenManager sm = ScreenManager.getInstance();
        // Clears the log first, so the checks below only see what this test caused.
        run(() -> bridge.log.clear());
        run(() -> LevelRewardPopup.saveLevel(1));
        waitUntil(10, () -> "PlayingUI".equals(sm.currentScreenName) && GameController.getInstance().level != null);
        idle(1);
        // The last ball is gone: the turn's end check loses the level and the out-of-bubbles popup follows.
        run(() -> {
            // With no balls left, the end check fails the level.
            GameController.getInstance().ballCount = 0;
            GameController.getInstance().checkEndCondition();
        });
        waitUntil(10, () -> sm.watchAdResumeUI.getStage() != null);
        // btnFree asks for a rewarded ad; the wait below is for the bridge's reply line that
        // contains "result":false.
        tap(sm.watchAdResumeUI.findActor("btnFree"));
        waitUntil(5, () -> log().contains("\"result\":false"));
        // The close button belongs to the PopupDialog nested inside the popup; closing it is what
        // leads to level_failed.
        tap(call(() -> find(sm.watchAdResumeUI, PopupDialog.class).closeButton));
        waitUntil(5, () -> log().contains("event level_failed_1"));
        String log = call(AppJobsTest::log);
        for (String line : new String[] {"event level_start {\"level\":1,", "user property last_level=1", "event level_start_1",
                "event ui_appear {\"screen_name\":\"PlayingUI\",\"name\":\"WatchAdResumeUI\"}",
                "event button_click {\"screen_name\":\"PlayingUI\",\"name\":\"btnFree\"}",
                "event show_rewarded_ads {\"placement\":\"", "user property total_rewarded_ads=",
                "event rewarded_ads_success {\"placement\":\"", "event level_failed {\"level\":1,"}) {
            // These are prefixes, since the logged parameters run on after them; the message shows
            // the whole log if one is missing.
            assertTrue(line + " in " + log, log.contains(line));
        }
        // A won level is reported as passed; the win screen leads on to the map.
        PlayTest.progress(1, 1);
        run(() -> LevelRewardPopup.saveLevel(1));
        waitUntil(10, () -> sm.playingUI.getStage() != null && !GameController.getInstance().gameEnded);
        idle(1);
        // Posting GAME_WIN directly wins the level without playing it.
        run(() -> EventBus.post(EventType.GAME_WIN));
        assertTrue(call(AppJobsTest::log).contains("event level_passed {\"level\":1,"));
        PlayTest.toMapAfterWin(1);
        toMenu();
    }

    /**
     * Joins the bridge's log entries with newlines so one contains call can check a whole line.
     */
    static String log() {
        return bridge.log.toString("\n");
    }

    /**
     * Depth-first search that checks the actor itself before its children; returns the first
     * match, or null if none is found.
     */
    static <T> T find(Actor actor, Class<T> type) {
        if (type.isInstance(actor)) return type.cast(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A key pressed and released as GLFW reports it to the desktop backend's input. */
    static void press(int glfwKey) throws Exception {
        // The idles give the backend a frame between the press and the release, so each is handled
        // on its own.
        run(() -> key(glfwKey, GLFW.GLFW_PRESS));
        idle(0.2f);
        run(() -> key(glfwKey, GLFW.GLFW_RELEASE));
        idle(0.1f);
    }

    static void key(int glfwKey, int action) {
        try {
            // Calls the backend's own GLFW key callback with the real window handle, scancode 0
            // and no modifiers, so the key goes through the same path as a real key. Needs
            // Gdx.input to be DefaultLwjgl3Input and Gdx.graphics to be Lwjgl3Graphics.
            Field callback = DefaultLwjgl3Input.class.getDeclaredField("keyCallback");
            callback.setAccessible(true);
            long window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
            ((GLFWKeyCallback) callback.get(Gdx.input)).invoke(window, glfwKey, 0, action, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** With DevMode on the start pushes the debug stage; its keys S, R, T and U act. */
    @Test
    public void debugStageKeys() throws Exception {
        toMenu();
        ScreenManager sm = ScreenManager.getInstance();
        // -DdevMode=true sets DebugStage.debugEnabled when the class loads; the start is replayed with it on.
        run(() -> {
            // The flag is on only while onAppStart runs, so a later start does not push a second
            // debug stage.
            DebugStage.debugEnabled = true;
            sm.onAppStart();
            DebugStage.debugEnabled = false;
        });
        // Keeps a reference to the debug stage so the finally block can remove it.
        DebugStage debug = call(() -> find(StageManager.getInstance().stage.getRoot(), DebugStage.class));
        try {
            // Auto-purchase's close (from 2 s on) and R leave the menu whole, and nothing is thrown.
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            PrintStream stderr = System.err;
            // Captures stderr, which is checked for "Exception"; the inner finally puts the old
            // stream back even if a step fails.
            System.setErr(new PrintStream(err, true));
            // The 2.5 s idle covers the 2 s mark at which auto-purchase starts closing popups.
            try { idle(2.5f); press(GLFW.GLFW_KEY_R); } finally { System.setErr(stderr); }
            assertTrue(!err.toString().contains("Exception") && call(() -> StageManager.getInstance().mainLayer.getChildren().peek() == sm.menuUI && sm.menuUI.content.hasChildren()));
            // A popup that opens now is closed by it and leaves the main layer.
            RateUsPopup autoClosed = call(RateUsPopup::new);
            run(autoClosed::show);
            waitUntil(3, () -> autoClosed.getParent() == null);
            // S turns auto-purchase off.
            press(GLFW.GLFW_KEY_S);
            assertFalse(debug.autoPurchase);
            idle(1);
            // R empties the popup it closes, so it closes one of its own rather than a screen's.
            RateUsPopup popup = call(RateUsPopup::new);
            run(popup::show);
            press(GLFW.GLFW_KEY_R);
            waitUntil(5, () -> popup.getParent() == null);
            // T sets unlockAll, shows the end popup and loads board "c_1".
            press(GLFW.GLFW_KEY_T);
            assertTrue(call(() -> AppSettings.getInstance().unlockAll && sm.endPopup.getStage() != null
                    && "c_1".equals(GameBoard.getInstance().levelName)));
            // U leads to the map screen.
            press(GLFW.GLFW_KEY_U);
            waitUntil(5, () -> StageManager.getInstance().mainLayer.getChildren().peek() == sm.mapUI);
        } finally {
            // Removes the debug stage and resets unlockAll even if a step fails, so later tests
            // start without them.
            run(() -> {
                debug.remove();
                AppSettings.getInstance().unlockAll = false;
            });
            toMenu();
        }
    }
}
