/*
 * Plays levels, endless runs and endless challenges through real taps on the shared game. It
 * checks that pausing stops the stage's time and that resuming restarts it, that the pause toggles
 * flip saved settings, and that home leads to the map. It also covers running out of balls, the
 * 150-coin revive, the fail and win popups of a challenge, and a reward claim that grants only
 * once when pressed twice. Levels are reached through ItemsSupport.playLevel or EndlessMode, and
 * balls are used up by setting the ball count to 1 before one shot. After the class, the game goes
 * back to the menu for the next test class.
 */
package jobs.desktop;

import static jobs.desktop.ItemsSupport.find;
import static jobs.desktop.ItemsSupport.playLevel;
import static jobs.desktop.ItemsSupport.region;
import static jobs.desktop.ItemsSupport.shoot;
import static jobs.desktop.ItemsSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.IntIntMap;

import app.booster2.BoardConfig;
import app.booster2.GameContext;
import app.booster2.endless.EndlessMode;
import app.game.GameController;
import app.game.ScoreManager;
import app.goal.EndlessGoal;
import app.navigation.ScreenManager;
import app.util.LuckySpinRewards;
import extend.save.GameSetting;
import extend.save.user.UserData;
import screen.StageManager;

public class PauseEndlessTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
    }

    @AfterClass
    public static void leave() throws Exception {
        ItemsSupport.toMenu();
    }

    private static ScreenManager screens() {
        return ScreenManager.getInstance();
    }

    /** The pause button stops the level; its toggles flip the saved flags; close resumes; home leaves for the map. */
    @Test
    public void pauseResumeTogglesAndHome() throws Exception {
        playLevel(5, 16);
        float[] ticked = {0};
        // The action never finishes (act returns false) and adds every frame's delta, so a frozen
        // total shows that the stage is not acting.
        GameHarness.run(() -> GameContext.getStage().addAction(new Action() {
            @Override
            public boolean act(float delta) {
                ticked[0] += delta;
                return false;
            }
        }));
        GameHarness.tap(GameHarness.call(() -> find(screens().playingUI, region("Btn_pause"))));
        // Lets the pause take hold before the tick count is sampled.
        GameHarness.idle(0.5f);
        float before = GameHarness.call(() -> ticked[0]);
        GameHarness.idle(0.5f);
        assertEquals(before, GameHarness.call(() -> ticked[0]), 0f);
        assertTrue(GameHarness.call(() -> screens().pauseUI.hasParent() && GameContext.get().paused));

        boolean sound = GameHarness.call(() -> GameSetting.get().isSound);
        GameHarness.tap(GameHarness.call(() -> screens().pauseUI.soundIcon));
        assertEquals(!sound, GameHarness.call(() -> GameSetting.get().isSound));
        // The second tap restores the sound setting for later tests.
        GameHarness.tap(GameHarness.call(() -> screens().pauseUI.soundIcon));

        GameHarness.tap(GameHarness.call(() -> screens().pauseUI.closeButton));
        GameHarness.idle(0.5f);
        assertFalse(GameHarness.call(() -> screens().pauseUI.hasParent() || GameContext.get().paused));
        // After closing, the stage acts again and the total grows.
        assertTrue(GameHarness.call(() -> ticked[0]) > before);

        GameHarness.tap(GameHarness.call(() -> find(screens().playingUI, region("Btn_pause"))));
        GameHarness.idle(0.5f);
        GameHarness.tap(GameHarness.call(() -> find(screens().pauseUI, region("Btn_home"))));
        GameHarness.waitUntil(5, () -> "LevelUI".equals(screens().currentScreenName) && screens().mapUI.hasParent());
        // Leaving for the map must not leave the game paused.
        assertFalse(GameHarness.call(() -> GameContext.get().paused));
    }

    private static void loseLastBall() throws Exception {
        // With one ball left, a single shot uses the last one and leads to the revive popup.
        GameHarness.run(() -> GameController.getInstance().ballCount = 1);
        shoot(-100, 400);
        GameHarness.waitUntil(10, () -> screens().revivePopup.hasParent());
        // Settle time after the popup appears, before its buttons are tapped.
        GameHarness.idle(0.5f);
    }

    /** ENDLESS on the menu plays a scored board; out of balls the revive popup; giving up shows the score; home. */
    @Test
    public void endlessRun() throws Exception {
        GameHarness.run(() -> screens().showMenuUI());
        GameHarness.waitUntil(5, () -> "MenuUI".equals(screens().currentScreenName));
        GameHarness.idle(1.5f);
        // The ENDLESS label's parent is the button that receives the tap.
        GameHarness.tap(GameHarness.call(() -> find(screens().menuUI, text("ENDLESS")).getParent()));
        GameHarness.waitUntil(10, () -> EndlessMode.get().isActive() && GameContext.get().shooter.currentBall() != null);
        assertSame(EndlessGoal.getInstance(), GameHarness.call(() -> GameController.getInstance().rules));
        assertEquals(EndlessMode.ENDLESS_TARGET, (int) GameHarness.call(() -> EndlessGoal.getInstance().getTotal()));

        loseLastBall();
        GameHarness.tap(GameHarness.call(() -> find(screens().revivePopup, region("Btn_X"))));
        GameHarness.waitUntil(5, () -> screens().endPopup.hasParent());
        int score = GameHarness.call(() -> ScoreManager.instance.score);
        assertEquals("SCORE: " + score, GameHarness.call(() -> screens().endPopup.scoreLabel.getText().toString()));
        GameHarness.idle(0.5f);
        GameHarness.tap(GameHarness.call(() -> find(screens().endPopup, region("Btn_home"))));
        GameHarness.waitUntil(5, () -> "MenuUI".equals(screens().currentScreenName));
    }

    /** Revive costs 150 coins (refused with fewer) and gives the resume balls; a challenge's fail and win popups. */
    @Test
    public void reviveCostAndChallengeEnds() throws Exception {
        GameHarness.run(() -> EndlessMode.get().start());
        GameHarness.waitUntil(10, () -> EndlessMode.get().isActive() && GameContext.get().shooter.currentBall() != null);
        loseLastBall();
        // 100 coins is below the 150 cost, so the revive must be refused.
        GameHarness.run(() -> UserData.get().money = 100);
        GameHarness.tap(GameHarness.call(() -> find(screens().revivePopup, text("150")).getParent()));
        GameHarness.idle(0.5f);
        // The popup stays and the money is untouched.
        assertTrue(GameHarness.call(() -> screens().revivePopup.hasParent() && UserData.get().money == 100));
        GameHarness.run(() -> UserData.get().money = 200);
        GameHarness.tap(GameHarness.call(() -> find(screens().revivePopup, text("150")).getParent()));
        GameHarness.waitUntil(5, () -> !screens().revivePopup.hasParent());
        // 200 - 150 leaves 50.
        assertEquals(50, (int) GameHarness.call(() -> UserData.get().money));
        assertEquals(BoardConfig.resumeBallCount, (int) GameHarness.call(() -> GameController.getInstance().ballCount));
        assertFalse(GameHarness.call(() -> GameController.getInstance().gameEnded));

        // a challenge from the map's special popup: lost, the fail popup leads back to the map
        startChallenge();
        loseLastBall();
        GameHarness.tap(GameHarness.call(() -> find(screens().revivePopup, region("Btn_X"))));
        GameHarness.waitUntil(5, () -> screens().failPopup.hasParent());
        GameHarness.idle(0.5f);
        GameHarness.tap(GameHarness.call(() -> find(screens().failPopup, region("Btn_X"))));
        GameHarness.waitUntil(5, () -> "LevelUI".equals(screens().currentScreenName));
        // won: the turn that reaches the target shows the win popup
        startChallenge();
        // A score far above any target, so the turn after the shot reaches it.
        GameHarness.run(() -> ScoreManager.instance.score = 1_000_000);
        shoot(-100, 400);
        GameHarness.waitUntil(10, () -> screens().winPopup.hasParent());
        assertTrue(GameHarness.call(() -> GameController.getInstance().gameEnded));
        // then the claim popup grants the challenge's rewards once, however fast CLAIM is pressed again
        IntIntMap items = GameHarness.call(() -> new IntIntMap(UserData.get().mapItem));
        GameHarness.waitUntil(10, () -> find(StageManager.getInstance().getMainLayer(), text("CLAIM")) != null);
        Actor claim = GameHarness.call(() -> find(StageManager.getInstance().getMainLayer(), text("CLAIM")).getParent());
        GameHarness.tap(claim);
        // A second press right after the tap, through touch, which presses whatever is there; the
        // grant must still happen once.
        GameHarness.touch(claim);
        GameHarness.run(() -> {
            // Each reward parsed from the challenge's reward string must appear exactly once on
            // top of the snapshot.
            for (LuckySpinRewards.RewardEntry reward : LuckySpinRewards.parse(EndlessMode.get().challengeRewards))
                assertEquals(items.get(reward.itemId, 0) + reward.amount, UserData.get().mapItem.get(reward.itemId, 0));
        });
        GameHarness.waitUntil(5, () -> "LevelUI".equals(screens().currentScreenName));
    }

    private static void startChallenge() throws Exception {
        GameHarness.run(() -> screens().mapUI.showSpecialPopup());
        // Waits for the special popup to settle before its tick button is looked up.
        GameHarness.idle(1f);
        GameHarness.tap(GameHarness.call(() -> find(StageManager.getInstance().getMainLayer(), region("Btn_tick"))));
        // Waits until the challenge is running and the shooter has a ball loaded.
        GameHarness.waitUntil(10, () -> EndlessMode.get().isChallengeMode() && GameContext.get().shooter.currentBall() != null);
        GameHarness.idle(0.5f);
    }
}
