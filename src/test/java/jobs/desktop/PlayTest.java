package jobs.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import app.aim.AimIndicator;
import app.booster2.GameContext;
import app.event.EventBus;
import app.event.EventType;
import app.game.GameController;
import app.game.ScoreManager;
import app.game.ball.Ball;
import app.game.play.tutorial.TutorialManager;
import app.goal.CageGoal;
import app.goal.EndlessGoal;
import app.goal.RubyCatGoal;
import app.goal.SpinGoal;
import app.hex.data.HexPolygon;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.navigation.ScreenManager;
import app.screen.LevelMapScreen;
import app.screen.LevelRewardPopup;
import app.util.RewardGranter;
import asset.AssetManager;
import engine.core.util.TimeUtil;
import extend.logic.dto.TutorialDTO;
import extend.save.user.UserData;
import screen.StageManager;

/** The level map, playing a level, the four modes, winning and losing, from the desktop start. */
public class PlayTest {
    private static final Array<HexPolygon> shots = new Array<>();
    private static boolean pressed;

    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
        GameHarness.run(() -> EventBus.register(e -> shots.add((HexPolygon) e.data), EventType.SHOOT));
    }

    // region helpers
    static ScreenManager screens() {
        return ScreenManager.getInstance();
    }

    static void progress(int max, int cur) throws Exception {
        GameHarness.run(() -> UserData.get().save(() -> {
            UserData.get().maxLevel = max;
            UserData.get().curLevel = cur;
            UserData.get().firstLoginGamePlay = false;
        }));
    }

    /** Starts the level as the level popup's tick does (saves it and opens the game); waits until the first ball can be shot. */
    static void play(int level) throws Exception {
        GameHarness.run(() -> LevelRewardPopup.saveLevel(level));
        GameHarness.waitUntil(10, () -> "PlayingUI".equals(screens().currentScreenName)
                && GameController.getInstance().level.levelId == level);
        waitTurn();
    }

    static void waitTurn() throws Exception {
        GameHarness.waitUntil(20, () -> GameController.getInstance().gameEnded
                || GameController.getInstance().shootingBall == null && GameContext.get().board.isInputEnabled()
                && GameContext.get().shooter.currentBall() != null && GameContext.get().shooter.currentBall().isReady());
        GameHarness.idle(0.5f);
    }

    /** Waits until a touch on the board above the front ball reaches the aim (no banner or popup over it). */
    static void waitAim() throws Exception {
        Actor[] hit = new Actor[1];
        try {
            GameHarness.waitUntil(5, () -> {
                if (GameController.getInstance().gameEnded) return true;
                AimIndicator aim = GameContext.get().aimIndicator;
                Vector2 c = GameContext.get().shooter.currentBall().getCenter();
                hit[0] = aim.getStage().hit(c.x, c.y + 300, true);
                return hit[0] == aim;
            });
        } catch (AssertionError e) {
            throw new AssertionError("a touch above the ball hits " + GameHarness.path(hit[0]), e);
        }
    }

    /** Drags the aim to (dx, dy) from the front ball, with a finger that first touched the board straight above it. */
    static void press(float dx, float dy) {
        AimIndicator aim = GameContext.get().aimIndicator;
        Vector2 c = GameContext.get().shooter.currentBall().getCenter();
        if (!pressed) {
            assertSame(aim, aim.getStage().hit(c.x, c.y + 300, true));
            Vector2 down = aim.getStage().stageToScreenCoordinates(new Vector2(c.x, c.y + 300));
            Gdx.input.getInputProcessor().touchDown((int) down.x, (int) down.y, 0, Input.Buttons.LEFT);
            pressed = true;
        }
        Vector2 to = aim.getStage().stageToScreenCoordinates(new Vector2(c.x + dx, c.y + dy));
        Gdx.input.getInputProcessor().touchDragged((int) to.x, (int) to.y, 0);
    }

    /** Drags the aim toward the angle (degrees from the launcher's right) and returns the cell the shot would rest in. */
    static Hex aim(int angle) throws Exception {
        press(300 * (float) Math.cos(Math.toRadians(angle)), 300 * (float) Math.sin(Math.toRadians(angle)));
        Field target = AimIndicator.class.getDeclaredField("targetHex");
        target.setAccessible(true);
        return (Hex) target.get(GameContext.get().aimIndicator);
    }

    /** Lifts the finger: the shooter shoots where it aims. */
    static void release() {
        Gdx.input.getInputProcessor().touchUp(0, 0, 0, Input.Buttons.LEFT);
        pressed = false;
    }

    /** Balls of the colour joined to the free cell through balls of that colour. */
    static int group(Hex cell, int color) {
        Set<String> seen = new HashSet<>();
        Array<Hex> open = Array.with(cell);
        int n = 0;
        while (open.size > 0) {
            for (Hex next : HexGrid.createNeighbors(open.pop())) {
                Hex stored = HexGrid.storage.getHexAt(next.getQ(), next.getR());
                if (stored == null || stored.getTile().ballId != color || !seen.add(next.getQ() + "," + next.getR())) continue;
                n++;
                open.add(stored);
            }
        }
        return n;
    }

    /** Shoots where the ball joins the biggest group of its colour (higher rows first); false once the game has ended. */
    static boolean shootBest() throws Exception {
        waitAim();
        boolean shot = GameHarness.call(() -> {
            if (GameController.getInstance().gameEnded) return false;
            int color = GameContext.get().shooter.currentBall().ballId;
            float best = -1;
            int bestAngle = 90;
            for (int angle = 11; angle <= 169; angle++) {
                Hex cell = aim(angle);
                if (cell == null) continue;
                float score = group(cell, color) * 10 - cell.getR() * 0.5f + (float) Math.random();
                if (score > best) {
                    best = score;
                    bestAngle = angle;
                }
            }
            aim(bestAngle);
            release();
            return true;
        });
        if (shot) waitTurn();
        return shot;
    }

    static boolean shown(Actor actor) throws Exception {
        return GameHarness.call(() -> actor.getStage() != null && actor.isVisible());
    }

    static boolean showsRegion(Object image, String name) {
        TextureRegion shown = ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
        TextureRegion region = AssetManager.getTextureRegion(name);
        return shown.getTexture() == region.getTexture() && shown.getU() == region.getU() && shown.getV() == region.getV();
    }

    static LevelMapScreen.LevelButton button(int level) {
        return (LevelMapScreen.LevelButton) screens().mapUI.mapContent.getChildren().get(level - 1);
    }

    /** The win screen's play button leads to the map, which plays the unlock and opens the next level's popup. */
    static void toMapAfterWin(int level) throws Exception {
        GameHarness.waitUntil(10, () -> screens().winUI.getStage() != null
                && screens().winUI.levelLabel.getText().toString().endsWith(" " + level));
        // the first win at the rate level also asks for a rating: later
        if (GameHarness.call(() -> screens().ratingUI.getStage() != null))
            GameHarness.tap(GameHarness.call(() -> screens().ratingUI.findActor("btnLater")));
        GameHarness.tap(screens().winUI.playButton);
        GameHarness.waitUntil(10, () -> screens().levelUI.getStage() != null && screens().levelUI.levelNumber == level + 1);
    }

    static void toMenu() throws Exception {
        GameHarness.run(() -> screens().showMenuUI());
        GameHarness.waitUntil(10, () -> "MenuUI".equals(screens().currentScreenName));
        GameHarness.idle(0.5f);
    }
    // endregion

    /** Play opens the map at the current level; locked, open and completed levels; a locked level does not open; an open one shows its popup and starts. */
    @Test
    public void levelMap() throws Exception {
        progress(3, 3);
        GameHarness.run(() -> UserData.get().dailyGift.last_getted = TimeUtil.now());
        GameHarness.run(() -> RewardGranter.setStars(1, 3));
        GameHarness.run(() -> RewardGranter.setStars(2, 2));
        toMenu();
        GameHarness.tap(screens().menuUI.playButton);
        GameHarness.waitUntil(10, () -> screens().mapUI.getStage() != null && "LevelUI".equals(screens().currentScreenName));
        GameHarness.idle(1);
        GameHarness.run(() -> {
            assertTrue(showsRegion(button(1).levelButton, "btn_level 2"));
            assertTrue(showsRegion(button(1).starsGroup.getChild(2), "star"));
            assertTrue(showsRegion(button(2).starsGroup.getChild(1), "star"));
            assertTrue(showsRegion(button(2).starsGroup.getChild(2), "star_2"));
            assertTrue(showsRegion(button(3).levelButton, "btn_level 1"));
            assertFalse(button(3).lockIcon.isVisible());
            assertTrue(showsRegion(button(4).levelButton, "btn_level 3"));
            assertTrue(button(4).lockIcon.isVisible());
            // scrolled to the current level: its button is on screen
            float y = button(3).localToStageCoordinates(new Vector2()).y;
            assertTrue("level 3 at " + y, Math.abs(y) < 600);
        });
        GameHarness.tap(button(4));
        GameHarness.idle(0.5f);
        assertFalse(shown(screens().levelUI));
        GameHarness.tap(button(3));
        GameHarness.waitUntil(5, () -> screens().levelUI.getStage() != null);
        assertEquals(3, (int) GameHarness.call(() -> screens().levelUI.levelNumber));
        assertTrue(GameHarness.call(() -> screens().levelUI.levelLabel.getText().toString().endsWith(" 3")));
        GameHarness.tap(GameHarness.call(() -> ItemsSupport.find(screens().levelUI, ItemsSupport.region("Btn_tick"))));
        GameHarness.waitUntil(10, () -> "PlayingUI".equals(screens().currentScreenName) && GameController.getInstance().level.levelId == 3);
        // the goal banner: three ruby cats for level 3, with its 30 balls
        GameHarness.waitUntil(5, () -> screens().targetLevelUI.getStage() != null);
        assertEquals("x3", GameHarness.call(() -> screens().targetLevelUI.goalCountLabel.getText().toString()));
        assertEquals(30, (int) GameHarness.call(() -> GameController.getInstance().ballCount));
        assertEquals("30", GameHarness.call(() -> GameContext.get().shooter.ballCountLabel.getText().toString()));
        toMenu();
    }

    /** The shot flies the aimed path, bounces off a wall, snaps to its cell; a group of three explodes, score and combo rise, the next ball comes up in a board colour. */
    @Test
    public void playALevel() throws Exception {
        progress(1, 1);
        play(1);
        // a shot close to the left wall bounces and rests in a cell of the grid
        Ball second = GameHarness.call(() -> GameContext.get().shooter.balls[1]);
        // a colour not on the board is replaced when its ball comes up
        GameHarness.run(() -> {
            int gone = 1;
            while (GameController.getInstance().ballIds.contains(gone)) gone++;
            second.setBallId(gone);
        });
        waitAim();
        Hex cell = GameHarness.call(() -> aim(160));
        assertNotNull(cell);
        GameHarness.run(PlayTest::release);
        // while it flies the aim is off, and a touch low on the board stays on the game screen
        assertTrue(GameHarness.call(() -> StageManager.getInstance().getStage().hit(-250, -300, true).isDescendantOf(screens().playingUI)));
        HexPolygon shot = GameHarness.call(() -> shots.peek());
        assertSame(cell, shot.hex);
        assertTrue(shot.polygon.size >= 3);
        Vector2 centre = new Vector2(HexGrid.getTilePosition(cell));
        assertTrue(centre.epsilonEquals(shot.polygon.peek(), 0.01f));
        waitTurn();
        GameHarness.run(() -> {
            assertEquals(29, GameController.getInstance().ballCount);
            assertSame(second, GameContext.get().shooter.currentBall());
            assertTrue(GameController.getInstance().ballIds.contains(second.ballId));
            assertTrue(shot.polygon.peek().epsilonEquals(centre, 0.01f));
        });
        // then a shot into the biggest group of its colour explodes it
        int tiles, shotCount = 0;
        do {
            tiles = GameHarness.call(HexGrid::countTiles);
            shootBest();
            shotCount++;
        } while (GameHarness.call(HexGrid::countTiles) >= tiles && shotCount < 6);
        int before = tiles, left = 29 - shotCount;
        GameHarness.run(() -> {
            assertEquals(left, GameController.getInstance().ballCount);
            assertTrue(HexGrid.countTiles() < before);
            assertTrue(ScoreManager.instance.score >= 30);
            assertTrue(ScoreManager.instance.combo >= 1);
            Set<Integer> colours = new HashSet<>();
            for (Hex hex : HexGrid.getVisibleTiles()) colours.add(hex.getTile().ballId);
            assertEquals(colours, GameController.getInstance().ballIds);
            for (Ball ball : GameContext.get().shooter.balls)
                if (ball != null) assertTrue(colours.contains(ball.ballId));
        });
        // a level won by chance goes on to the map, so its unlock does not wait for a later test's map
        if (GameHarness.call(() -> GameController.getInstance().gameEnded && GameController.getInstance().isWon())) toMapAfterWin(1);
        toMenu();
    }

    /** A level of each mode, from its own file, is won by play. */
    @Test
    public void eachModeIsWon() throws Exception {
        int[] levels = {1, 3, 4, 5};
        Class<?>[] goals = {CageGoal.class, RubyCatGoal.class, SpinGoal.class, EndlessGoal.class};
        for (int i = 0; i < levels.length; i++) {
            progress(levels[i], levels[i]);
            play(levels[i]);
            assertSame(goals[i], GameHarness.call(() -> GameController.getInstance().rules.getClass()));
            if (TutorialDTO.getDtoByLevel(levels[i]) != null) {
                // a first play shows the level's tutorial over the board
                GameHarness.waitUntil(TutorialManager.TUTORIAL_DELAY + 2, () -> screens().newBallUI.hasParent());
                GameHarness.tap(GameHarness.call(() -> ItemsSupport.find(screens().newBallUI, ItemsSupport.region("Btn_tick"))));
            }
            while (shootBest()) ;
            assertTrue("level " + levels[i], GameHarness.call(() -> GameController.getInstance().rules.isComplete()));
            assertEquals(levels[i] + 1, (int) GameHarness.call(() -> UserData.get().maxLevel));
            toMapAfterWin(levels[i]);
        }
        toMenu();
    }

    /** A won level shows stars and score, unlocks and saves the next level, credits season balls; the map shows it. */
    @Test
    public void winningALevel() throws Exception {
        progress(6, 6);
        GameHarness.run(() -> UserData.get().mapStars.remove(6, 0));
        int season = GameHarness.call(() -> UserData.get().seasonGift.ballCollected);
        play(6);
        int balls = GameHarness.call(() -> GameController.getInstance().ballsCollected);
        while (shootBest()) ;
        GameHarness.waitUntil(10, () -> screens().winUI.getStage() != null
                && screens().winUI.levelLabel.getText().toString().endsWith(" 6"));
        GameHarness.idle(3);
        GameHarness.run(() -> {
            assertTrue(screens().winUI.stars[2].getScaleX() > 0.5f);
            assertEquals("" + ScoreManager.instance.score, screens().winUI.scoreLabel.getText().toString());
            assertEquals(7, UserData.get().maxLevel);
            assertEquals(7, UserData.get().curLevel);
            assertEquals(3, RewardGranter.getStars(6));
            assertEquals(season + balls, UserData.get().seasonGift.ballCollected);
        });
        GameHarness.tap(screens().winUI.playButton);
        GameHarness.waitUntil(10, () -> "LevelUI".equals(screens().currentScreenName));
        GameHarness.idle(0.5f);
        GameHarness.run(() -> {
            assertTrue(showsRegion(button(6).levelButton, "btn_level 2"));
            assertTrue(showsRegion(button(7).levelButton, "btn_level 1"));
            assertFalse(button(7).lockIcon.isVisible());
        });
        // the unlock plays the stars onto level 6, then opens level 7's popup
        GameHarness.waitUntil(8, () -> screens().levelUI.getStage() != null && screens().levelUI.levelNumber == 7);
        assertTrue(GameHarness.call(() -> showsRegion(button(6).starsGroup.getChild(2), "star")));
        GameHarness.run(() -> screens().levelUI.hide());
        toMenu();
    }

    /** Out of balls, the extra-moves popup; its ad gives nothing; closing shows the lose screen, whose retry restarts the level; leaving at once shows none. */
    @Test
    public void losingALevel() throws Exception {
        progress(2, 2);
        play(2);
        GameHarness.run(() -> GameController.getInstance().updateBallCount(1 - GameController.getInstance().ballCount));
        shootBest();
        assertTrue(GameHarness.call(() -> GameController.getInstance().gameEnded));
        GameHarness.waitUntil(8, () -> screens().watchAdResumeUI.getStage() != null);
        GameHarness.tap(GameHarness.call(() -> screens().watchAdResumeUI.findActor("btnFree")));
        GameHarness.idle(1);
        assertTrue(shown(screens().watchAdResumeUI));
        assertEquals(0, (int) GameHarness.call(() -> GameController.getInstance().ballCount));
        Object close = GameHarness.call(() -> {
            for (Actor actor : screens().watchAdResumeUI.findActor("btnFree").getParent().getChildren())
                if (actor instanceof app.screen.widget.PopupDialog) return (Object) ((app.screen.widget.PopupDialog) actor).closeButton;
            return null;
        });
        GameHarness.tap(close);
        GameHarness.waitUntil(5, () -> screens().loseUI.getStage() != null && screens().watchAdResumeUI.getStage() == null);
        assertEquals("LEVEL 2", GameHarness.call(() -> screens().loseUI.levelLabel.getText().toString()));
        GameHarness.tap(screens().loseUI.backButton);
        waitTurn();
        GameHarness.run(() -> {
            assertNull(screens().loseUI.getStage());
            assertFalse(GameController.getInstance().gameEnded);
            assertEquals(30, GameController.getInstance().ballCount);
        });
        // out of balls again, the player goes home at once: no out-of-bubbles popup follows on the map
        GameHarness.run(() -> GameController.getInstance().updateBallCount(1 - GameController.getInstance().ballCount));
        shootBest();
        GameHarness.tap(GameHarness.call(() -> ItemsSupport.find(screens().playingUI, ItemsSupport.region("Btn_pause"))));
        GameHarness.tap(GameHarness.call(() -> ItemsSupport.find(screens().pauseUI, ItemsSupport.region("Btn_home"))));
        GameHarness.waitUntil(5, () -> "LevelUI".equals(screens().currentScreenName));
        GameHarness.idle(4);
        assertFalse(shown(screens().watchAdResumeUI));
        toMenu();
    }
}
