/*
 * Plays real levels, started with ItemsSupport.playLevel, to check boosters: buying an item with
 * coins, using it and undoing it, which cells each item targets, and the energy bar's charge and
 * skill. The panel() and shooter() helpers read GameContext.get() on every call, so they always
 * refer to the level that is currently loaded. All game reads and writes go through
 * GameHarness.run and call. UserData changes made by one test, such as item stock, carry over to
 * later tests. The class starts the harness once and goes back to the menu after the last test.
 */
package jobs.desktop;

import static jobs.desktop.ItemsSupport.playLevel;
import static jobs.desktop.ItemsSupport.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import app.booster2.BoardConfig;
import app.booster2.BoosterPanel;
import app.booster2.GameContext;
import app.booster2.GameStage;
import app.event.EventBus;
import app.event.EventType;
import app.game.GameController;
import app.game.ball.Ball;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.item.ItemType;
import app.item.LightningItem;
import app.navigation.ScreenManager;
import extend.save.user.UserData;
import screen.StageManager;

public class BoosterTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
    }

    @AfterClass
    public static void leave() throws Exception {
        ItemsSupport.toMenu();
    }

    private static BoosterPanel panel() {
        return GameContext.get().boosterPanel;
    }

    private static GameStage shooter() {
        return GameContext.get().shooter;
    }

    /** An item bought with coins in ItemBuyPopup is used from the panel; undo gives it back; a used bomb clears its area. */
    @Test
    public void buyUseUndoAndBomb() throws Exception {
        GameHarness.run(() -> {
            // Zero stock in slot 1 makes the tap open the buy popup instead of using an item.
            UserData.get().money = 1000;
            UserData.get().mapItem.put(1, 0);
        });
        playLevel(10, 16);
        // Kept to check that undo brings back the same ball.
        int ballId = GameHarness.call(() -> shooter().currentBall().ballId);
        GameHarness.tap(GameHarness.call(() -> panel().slots.get(1)));
        GameHarness.waitUntil(5, () -> ScreenManager.getInstance().buyItemUI.hasParent());
        GameHarness.idle(1);
        GameHarness.tap(GameHarness.call(() -> ScreenManager.getInstance().buyItemUI.buyButton));
        GameHarness.waitUntil(5, () -> panel().undoButton.isVisible());
        // Buying costs 150 coins here: 1000 goes down to 850.
        assertEquals(850, (int) GameHarness.call(() -> UserData.get().money));
        // The bought item is used at once, so the stock stays at 0.
        assertEquals(0, (int) GameHarness.call(() -> UserData.get().mapItem.get(1, -1)));
        assertSame(ItemType.BOMB.item, GameHarness.call(() -> shooter().currentBall().item));

        GameHarness.tap(GameHarness.call(() -> panel().undoButton));
        // Undo gives back the plain ball with the same id and returns the bought item as stock (0
        // becomes 1).
        assertSame(ItemType.NORMAL.item, GameHarness.call(() -> shooter().currentBall().item));
        assertEquals(ballId, (int) GameHarness.call(() -> shooter().currentBall().ballId));
        assertEquals(1, (int) GameHarness.call(() -> UserData.get().mapItem.get(1, -1)));
        assertTrue(GameHarness.call(() -> panel().slotGroup.isVisible() && !panel().undoButton.isVisible()));

        // This time stock is 1, so the tap uses the item directly.
        GameHarness.tap(GameHarness.call(() -> panel().slots.get(1)));
        GameHarness.waitUntil(5, () -> panel().undoButton.isVisible());
        Ball bomb = GameHarness.call(() -> shooter().currentBall());
        shoot(-100, 400);
        // The bomb has landed once it has a hex and no ball is in flight.
        GameHarness.waitUntil(5, () -> bomb.hex != null && GameController.getInstance().shootingBall == null);
        GameHarness.idle(0.5f);
        // Once the item has been shot, undo is hidden and the stock does not come back.
        assertEquals(0, (int) GameHarness.call(() -> UserData.get().mapItem.get(1, -1)));
        assertTrue(GameHarness.call(() -> panel().slotGroup.isVisible() && !panel().undoButton.isVisible()));
        GameHarness.run(() -> {
            for (Hex hex : HexGrid.getAllTiles())
                assertTrue(hex + " survived the bomb", HexGrid.distance(bomb.hex, hex) > 2);
        });
    }

    /** Which cells each item picks: bomb, lightning, rainbow, boomerang (shuriken) and tennis (firework). */
    @Test
    public void itemTargets() throws Exception {
        playLevel(10, 16);
        GameHarness.run(() -> {
            // Start cell: the leftmost cell of row 5, the one with the smallest q.
            Hex start = null;
            for (Hex hex : HexGrid.getAllTiles())
                if (hex.getR() == 5 && (start == null || hex.getQ() < start.getQ())) start = hex;
            // bomb: every cell of the board within two steps, and nothing further
            Set<Hex> bomb = set(ItemType.BOMB.item.findTargets(start));
            for (Hex hex : HexGrid.getAllTiles())
                assertEquals(hex.toString(), HexGrid.distance(start, hex) <= 2, bomb.contains(hex));
            // lightning: the row above, or its own row when it is the top one
            assertEquals(set(HexGrid.storage.getRowHexes(4)), set(ItemType.LIGHTNING.item.findTargets(start)));
            // Cell 0 of row 0, the top row, where lightning must hit its own row.
            Hex top = HexGrid.storage.getRowHexes(0)[0];
            assertEquals(set(HexGrid.storage.getRowHexes(0)), set(ItemType.LIGHTNING.item.findTargets(top)));
            assertEquals(0, ((LightningItem) ItemType.LIGHTNING.item).yOffset);
            // rainbow: the whole colour groups of its neighbours
            Set<Hex> rainbow = set(ItemType.RAINBOW.item.findTargets(start));
            Set<Integer> colours = new HashSet<>();
            for (Hex next : HexGrid.getNeighbors(start)) {
                if (next.getTile() == null) continue;
                colours.add(next.getTile().ballId);
                // Each neighbour's whole connected group must be included.
                assertTrue(rainbow.containsAll(set(GameController.getInstance().aimHelper.findConnected(next.getTile()))));
            }
            // The reverse check: every targeted cell holds a colour found next to the start.
            for (Hex hex : rainbow) assertTrue(colours.contains(HexGrid.hexAt(hex.getQ(), hex.getR()).getTile().ballId));
            // boomerang: zigzags up, five cells at most
            Array<Hex> path = ItemType.SHURIKEN.item.findTargets(new Hex(2, 5));
            assertEquals("[" + hex(3, 4) + ", " + hex(3, 3) + ", " + hex(4, 2) + ", " + hex(4, 1) + ", " + hex(5, 0) + "]", path.toString());
            assertEquals(2, ItemType.SHURIKEN.item.findTargets(new Hex(2, 1)).size);
        });
        // tennis: a straight walk along the aim until it leaves the top; an aim downwards stops
        Vector2 ball = GameHarness.call(() -> StageManager.getInstance().getStage().stageToScreenCoordinates(shooter().currentBall().getCenter()));
        // Screen y grows downward, so subtracting 300 aims above the ball.
        GameHarness.run(() -> Gdx.input.setCursorPosition((int) ball.x, (int) ball.y - 300));
        GameHarness.idle(0.2f);
        GameHarness.run(() -> {
            // With a null start, firework follows the current aim; its last cell must lie above
            // the board (r < 0).
            Array<Hex> line = ItemType.FIREWORK.item.findTargets(null);
            assertTrue(line.toString(), line.peek().getR() < 0);
        });
        // Aiming 200 pixels below the ball: any cell returned must be off the board (hexAt gives
        // null).
        GameHarness.run(() -> Gdx.input.setCursorPosition((int) ball.x, (int) ball.y + 200));
        GameHarness.idle(0.2f);
        GameHarness.run(() -> {
            for (Hex cell : ItemType.FIREWORK.item.findTargets(null))
                assertTrue(cell.toString(), HexGrid.hexAt(cell.getQ(), cell.getR()) == null);
        });
    }

    private static String hex(int q, int r) {
        return new Hex(q, r).toString();
    }

    /**
     * Rebuilds each hex from its q and r, so both sides of a comparison are built the same way and
     * carry nothing else from the grid, such as tiles.
     */
    private static Set<Hex> set(Iterable<Hex> hexes) {
        Set<Hex> out = new HashSet<>();
        for (Hex hex : hexes) out.add(new Hex(hex.getQ(), hex.getR()));
        return out;
    }

    private static Set<Hex> set(Hex[] hexes) {
        return set(new Array<>(hexes));
    }

    /** The energy bar fills one step a turn, fires its skill once full, and the skill's shot ends its mode. */
    @Test
    public void energyBarChargesAndFires() throws Exception {
        playLevel(10, 16);
        // maxCharge − 1 turns leave the bar one step short: not charged and its button not
        // touchable.
        for (int i = 1; i < BoardConfig.maxCharge; i++) GameHarness.run(() -> EventBus.post(EventType.END_TURN));
        assertFalse(GameHarness.call(() -> shooter().powerMeter.isCharged() || shooter().powerMeter.useButton.getTouchable() == Touchable.enabled));
        // Two more turns: the count stays at maxCharge, so an extra turn does not go past full.
        GameHarness.run(() -> EventBus.post(EventType.END_TURN));
        GameHarness.run(() -> EventBus.post(EventType.END_TURN));
        assertEquals(BoardConfig.maxCharge, (int) GameHarness.call(() -> shooter().powerMeter.chargeCount));
        assertSame(Touchable.enabled, GameHarness.call(() -> shooter().powerMeter.useButton.getTouchable()));
        // just after a shot lands, until the next ball has come up, a touch on the bar or a slot does nothing
        shoot(-100, 400);
        // The gap between the shot landing and the next ball coming up; touch rather than tap is
        // used here.
        GameHarness.waitUntil(5, () -> GameController.getInstance().shootingBall == null && !shooter().hasBall());
        GameHarness.touch(GameHarness.call(() -> shooter().powerMeter.useButton));
        GameHarness.touch(GameHarness.call(() -> panel().slots.get(1)));
        assertEquals(BoardConfig.maxCharge, (int) GameHarness.call(() -> shooter().powerMeter.chargeCount));
        // Waits for the next ball before the skill is fired.
        PlayTest.waitTurn();

        GameHarness.tap(GameHarness.call(() -> shooter().powerMeter.useButton));
        // Firing the skill empties the bar and gives the ball one of three items.
        assertEquals(0, (int) GameHarness.call(() -> shooter().powerMeter.chargeCount));
        Object item = GameHarness.call(() -> shooter().currentBall().item);
        assertTrue(item == ItemType.BOMB.item || item == ItemType.RAINBOW.item || item == ItemType.SHURIKEN.item);
        // While the skill is active, both the slots and undo are hidden.
        assertFalse(GameHarness.call(() -> panel().slotGroup.isVisible() || panel().undoButton.isVisible()));
        GameHarness.idle(1f);
        shoot(-100, 400);
        // The slots showing again means the skill's shot has ended its mode.
        GameHarness.waitUntil(5, () -> GameController.getInstance().shootingBall == null && panel().slotGroup.isVisible());
    }

    /** Undo after a free use on the item's unlock level gives the ball back but no stock. */
    @Test
    public void undoAfterFreeUse() throws Exception {
        // Stock 4 shows that a free use neither takes nor returns stock.
        GameHarness.run(() -> UserData.get().mapItem.put(1, 4));
        playLevel(3, 16);
        int ballId = GameHarness.call(() -> shooter().currentBall().ballId);
        GameHarness.tap(GameHarness.call(() -> panel().slots.get(1)));
        GameHarness.waitUntil(5, () -> panel().undoButton.isVisible());
        GameHarness.tap(GameHarness.call(() -> panel().undoButton));
        assertEquals(4, (int) GameHarness.call(() -> UserData.get().mapItem.get(1, -1)));
        assertEquals(ballId, (int) GameHarness.call(() -> shooter().currentBall().ballId));
        // No "item" entry is left on the ball's data after the undo.
        assertNull(GameHarness.call(() -> shooter().currentBall().data.get("item")));
        // on a level without a tutorial over the board: shot in the first frame the item has reached
        // the ball, before the undo button's second, it leaves no undo behind
        playLevel(10, 16);
        GameHarness.tap(GameHarness.call(() -> panel().slots.get(1)));
        // Runs every frame and does nothing until a hit test 300 above the ball finds the aim
        // indicator. In that same frame it fires the shot and returns true, which removes the
        // action.
        GameHarness.run(() -> GameContext.getStage().addAction(new Action() {
            @Override
            public boolean act(float delta) {
                Vector2 c = shooter().currentBall().getCenter();
                if (GameContext.get().aimIndicator.getStage().hit(c.x, c.y + 300, true) != GameContext.get().aimIndicator) return false;
                PlayTest.press(-100, 400);
                PlayTest.release();
                return true;
            }
        }));
        GameHarness.idle(1.5f);
        // A shot fired in that frame must leave no undo button behind.
        assertFalse(GameHarness.call(() -> panel().undoButton.isVisible()));
    }
}
