package jobs.desktop;

import static jobs.desktop.GameHarness.bridge;
import static jobs.desktop.GameHarness.call;
import static jobs.desktop.GameHarness.idle;
import static jobs.desktop.GameHarness.run;
import static jobs.desktop.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.navigation.ScreenManager;
import app.sound.SoundManager;
import asset.AssetManager;
import extend.save.GameSetting;
import screen.StageManager;

/** Desktop jobs G2 and G21-G24 through the running game. */
public class AppJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
    }

    /** Waits until the actor is the one hit at its centre, then taps it through the stage (touch down and up). */
    static void tap(Actor actor) throws Exception {
        Vector2[] at = new Vector2[1];
        waitUntil(5, () -> {
            Stage stage = actor.getStage();
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            Actor hit = stage == null ? null : stage.hit(p.x, p.y, true);
            at[0] = stage == null ? null : stage.stageToScreenCoordinates(p);
            return hit != null && hit.isDescendantOf(actor);
        });
        run(() -> {
            actor.getStage().touchDown((int) at[0].x, (int) at[0].y, 0, Input.Buttons.LEFT);
            actor.getStage().touchUp((int) at[0].x, (int) at[0].y, 0, Input.Buttons.LEFT);
        });
    }

    static boolean shows(Actor image, String region) {
        TextureRegion shown = ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
        TextureRegion wanted = AssetManager.getTextureRegion(region);
        return shown.getTexture() == wanted.getTexture() && shown.getRegionX() == wanted.getRegionX()
                && shown.getRegionY() == wanted.getRegionY();
    }

    static String stored(String key) throws Exception {
        return call(() -> Gdx.app.getPreferences(app.core.util.PrefsStore.NAME).getString(key));
    }

    static void toMenu() throws Exception {
        run(() -> ScreenManager.getInstance().showMenuUI());
        idle(1);
        waitUntil(10, () -> "MenuUI".equals(ScreenManager.getInstance().currentScreenName)
                && StageManager.getInstance().mainLayer.getChildren().peek() == ScreenManager.getInstance().menuUI);
    }

    /** G2: each toggle flips and saves its flag, the icons follow, music stops and plays, sounds are muted. */
    @Test
    public void soundAndMusicToggles() throws Exception {
        toMenu();
        run(() -> GameSetting.get().music(true).sound(true));
        // The machine may have no audio device, so the track is one that records play and pause.
        boolean[] playing = {false};
        Music track = (Music) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Music.class}, (proxy, m, args) -> {
            if (m.getName().equals("play") || m.getName().equals("pause") || m.getName().equals("stop")) playing[0] = m.getName().equals("play");
            return m.getReturnType() == boolean.class ? playing[0] : m.getReturnType() == float.class ? 0f : null;
        });
        run(() -> SoundManager.getInstance().playMusic(new e.c.a.u.a(track)));
        assertTrue(playing[0]);
        ScreenManager sm = ScreenManager.getInstance();
        tap(sm.menuUI.musicButton);
        assertTrue(stored("gameSetting").contains("isMusic:false"));
        assertTrue(call(() -> !GameSetting.get().isMusic && shows(sm.menuUI.musicButton, "icon_music_off")
                && !playing[0]));
        tap(sm.menuUI.soundButton);
        assertTrue(call(() -> {
            SoundManager.getInstance().popupWinSound.play();
            return !GameSetting.get().isSound && shows(sm.menuUI.soundButton, "icon_sound_off")
                    && !SoundManager.getInstance().playingSounds.contains(SoundManager.getInstance().popupWinSound.sound);
        }));

        // Settings popup: music back on, and the track plays again.
        run(() -> sm.settingUI.show());
        tap(sm.settingUI.musicToggle);
        assertFalse(stored("gameSetting").contains("isMusic:false"));
        assertTrue(call(() -> GameSetting.get().isMusic && shows(sm.settingUI.musicToggle, "icon_music_on_")
                && shows(sm.menuUI.musicButton, "icon_music_on_") && playing[0]));
        run(() -> sm.settingUI.hide());

        // In-game pause popup: sound back on.
        run(() -> extend.save.user.UserData.get().maxLevel = Math.max(1, extend.save.user.UserData.get().maxLevel));
        run(() -> app.screen.LevelRewardPopup.saveLevel(1));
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
        run(() -> SoundManager.getInstance().playMusic(SoundManager.getInstance().menu1Music));
    }
}
