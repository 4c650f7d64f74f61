package jobs.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.booster2.MovingActor;
import app.event.EventBus;
import app.event.EventType;
import app.game.GameController;
import app.game.ScoreManager;
import app.goal.CageGoal;
import app.goal.EndlessGoal;
import app.goal.RubyCatGoal;
import app.goal.SpinGoal;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.hex.grid.MapHexStorage;
import app.navigation.ScreenManager;
import extend.gameplay.model.Level;
import extend.save.user.UserData;

/** The play rules: hex neighbours and matching, rows by key, detached balls, each goal, ball count and revive. */
public class PlayRulesTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
        PlayTest.progress(1, 1);
        PlayTest.play(1);
    }

    /** Loads a board of the given rows into the running level scene (GameController.loadLevel, as startLevel does). */
    static void board(Level.Mode mode, int target, String... rows) throws Exception {
        Level level = new Level();
        level.levelId = 1;
        level.ballCount = 30;
        level.starTarget = target;
        level.mode = mode;
        level.ballIds = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) level.ballIds[i] = rows[i].split(",");
        GameHarness.run(() -> GameController.getInstance().loadLevel(level));
        GameHarness.idle(0.3f);
    }

    /** The ball in cell j of row r, as the level file places it. */
    static Hex cell(int j, int r) {
        return HexGrid.getTileAt(HexGrid.toColumn(j, r), r);
    }

    static final String REST = "3,3,3,3,3,3,3,3";

    @Test
    public void neighboursAndMatching() throws Exception {
        board(Level.Mode.NORMAL, 3, "1,1,1," + REST, "2,2,4,4,3,3,3,3,3,3", "5,5,5,5,5,5,5,5,5,5,5");
        GameHarness.run(() -> {
            // an inner ball touches six, each one step away; a corner ball of the top row two
            Hex inner = cell(3, 1);
            assertEquals(6, HexGrid.getNeighbors(inner).size);
            for (Hex next : HexGrid.getNeighbors(inner)) assertEquals(1, HexGrid.distance(inner, next));
            assertEquals(2, HexGrid.getNeighbors(cell(0, 0)).size);
            // a group is joined through its colour only
            assertEquals(3, GameController.getInstance().aimHelper.findConnected(cell(1, 0).getTile()).size);
            assertEquals(2, GameController.getInstance().aimHelper.findConnected(cell(0, 1).getTile()).size);
            int tiles = HexGrid.countTiles();
            // two of a colour stay, three explode
            GameController.getInstance().onBallLanded(cell(0, 1).getTile());
            assertEquals(tiles, HexGrid.countTiles());
            GameController.getInstance().onBallLanded(cell(1, 0).getTile());
            assertEquals(tiles - 3, HexGrid.countTiles());
            assertNull(cell(0, 0));
        });
    }

    @Test
    public void detachedBallsDrop() throws Exception {
        // the 4 and the 2 hang from the top row only through the 1s; the 5s hang from the 3s
        board(Level.Mode.NORMAL, 3, "1,1,1," + REST, "4,0,0,5,5,5,5,5,5,5", "2,0,0,0,0,5,5,5,5,5,5");
        GameHarness.run(() -> {
            GameController game = GameController.getInstance();
            assertEquals(0, game.aimHelper.countDetached());
            int tiles = HexGrid.countTiles();
            game.onBallLanded(cell(1, 0).getTile());
            assertNull(cell(0, 1));
            assertNull(cell(0, 2));
            assertEquals(tiles - 5, HexGrid.countTiles());
            assertEquals(0, game.aimHelper.countDetached());
            // a falling ball past the side turns inward and stays on its way in, step by small step
            Actor ball = new Actor();
            MovingActor fall = new MovingActor();
            fall.gravity = 0;
            ball.setX(361);
            ball.addAction(fall);
            fall.setVelocity(new Vector2(100, 0));
            for (int i = 0; i < 10; i++) fall.simulate(0.01f);
            assertTrue(ball.getX() < 360);
        });
    }

    @Test
    public void rowsAreFoundByTheirKeys() throws Exception {
        board(Level.Mode.NORMAL, 3, "1,1,1," + REST, "2,2,4,4,3,3,3,3,3,3", "5,5,5,5,5,5,5,5,5,5,5");
        GameHarness.run(() -> {
            // rows keyed from 1: the board's rows 1 and 2, then an empty row 3 to prune
            MapHexStorage rows = new MapHexStorage();
            int visible = 0;
            for (Hex hex : HexGrid.getAllTiles()) if (hex.getR() > 0) rows.putHex(hex);
            for (Hex hex : HexGrid.getVisibleTiles()) if (hex.getR() > 0) visible++;
            assertEquals(visible, rows.getVisibleHexes().size);
            assertTrue(rows.hasRow(0, 2));
            assertFalse(rows.hasRow(0, 0));
            rows.addRow(3);
            rows.pruneEmptyRows();
            assertEquals(2, rows.size());
        });
    }

    @Test
    public void goalsWinAndLose() throws Exception {
        GameController game = GameController.getInstance();
        // CAGED: won when every caged pet is free
        board(Level.Mode.NORMAL, 3, "1,1/1,1,2/1," + REST);
        GameHarness.run(() -> {
            assertSame(CageGoal.getInstance(), game.rules);
            assertEquals(2, game.rules.getTotal());
            EventBus.post(EventType.BALL_RESCUE_EXPLOSE);
            assertFalse(game.isWon());
            game.ballCount = 0;
            assertTrue(game.isLost());
            EventBus.post(EventType.BALL_RESCUE_EXPLOSE);
            assertTrue(game.isWon());
        });
        // STAR: won when the top row has as many free slots as the target
        board(Level.Mode.STAR, 2, "0,1,1,1," + REST, "2,2,2,2,2,2,2,2,2,2");
        GameHarness.run(() -> {
            assertSame(RubyCatGoal.getInstance(), game.rules);
            assertFalse(game.isWon());
            HexGrid.removeTile(cell(2, 0));
            assertTrue(game.isWon());
        });
        // SPIN: won when nothing touches the spin ball
        board(Level.Mode.NORMAL, 3, "0,0,0,1,1/3,1,0,0,0,0,0");
        GameHarness.run(() -> {
            assertSame(SpinGoal.getInstance(), game.rules);
            assertFalse(game.isWon());
            HexGrid.removeTile(cell(3, 0));
            assertFalse(game.isWon());
            HexGrid.removeTile(cell(5, 0));
            assertTrue(game.isWon());
        });
        // NORMAL: won at the level file's score target (level 5: 300)
        PlayTest.progress(5, 5);
        PlayTest.play(5);
        GameHarness.run(() -> {
            assertSame(EndlessGoal.getInstance(), game.rules);
            assertEquals(0, ScoreManager.instance.score);
            ScoreManager.instance.score = 299;
            assertFalse(game.isWon());
            ScoreManager.instance.score = 300;
            assertTrue(game.isWon());
        });
    }

    /** A won level left before its win screen: the next level plays on without it. */
    @Test
    public void winLeftEarlyStaysBehind() throws Exception {
        PlayTest.progress(2, 1);
        board(Level.Mode.STAR, 1, "0,1,1,1," + REST, "2,2,2,2,2,2,2,2,2,2");
        PlayTest.waitTurn();
        ItemsSupport.shoot(-100, 400);
        GameHarness.waitUntil(10, () -> GameController.getInstance().gameEnded);
        GameHarness.tap(GameHarness.call(() -> ItemsSupport.find(ScreenManager.getInstance().playingUI, ItemsSupport.region("Btn_pause"))));
        GameHarness.tap(GameHarness.call(() -> ItemsSupport.find(ScreenManager.getInstance().pauseUI, ItemsSupport.region("Btn_home"))));
        PlayTest.play(1);
        GameHarness.idle(5);
        assertNull(GameHarness.call(() -> ScreenManager.getInstance().winUI.getStage()));
    }

    @Test
    public void endlessPlayNeverWinsThroughTheGoal() throws Exception {
        GameHarness.run(() -> app.booster2.endless.EndlessMode.get().start());
        GameHarness.waitUntil(10, () -> app.booster2.endless.EndlessMode.get().isActive());
        PlayTest.waitTurn();
        GameHarness.run(() -> {
            ScoreManager.instance.score = 1_000_000;
            assertFalse(GameController.getInstance().isWon());
        });
        // the level popup's tick plays the current level again, out of endless play
        GameHarness.run(() -> app.screen.LevelRewardPopup.saveLevel(1));
        GameHarness.waitUntil(10, () -> !app.booster2.endless.EndlessMode.get().isActive());
        PlayTest.waitTurn();
    }

    @Test
    public void ballCountAndRevive() throws Exception {
        GameController game = GameController.getInstance();
        board(Level.Mode.NORMAL, 3, "1,1,1," + REST);
        GameHarness.run(() -> {
            assertEquals(30, game.ballCount);
            game.updateBallCount(-50);
            assertEquals(0, game.ballCount);
            game.gameEnded = true;
            int turns = game.reviveCount;
            // too few coins: refused, nothing given
            UserData.get().money = 100;
            ScreenManager.getInstance().watchAdResumeUI.buyWithCoins();
            assertEquals(0, game.ballCount);
            assertEquals(100, UserData.get().money);
            // enough: paid, ten more balls and play goes on
            UserData.get().money = 200;
            ScreenManager.getInstance().watchAdResumeUI.buyWithCoins();
            assertEquals(10, game.ballCount);
            assertEquals(50, UserData.get().money);
            assertFalse(game.gameEnded);
            assertEquals(turns + 1, game.reviveCount);
        });
    }
}
