package app.game.util.aim;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;

import app.game.GameController;
import app.game.ball.Ball;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;

/**
 * Searches the grid: which balls still hang from an anchor, and which balls form a colour group.
 */
public class AimHelper {
    public interface Filter {
        boolean matches(Hex hex);
    }

    /** The hexes the last countDetached reached from the anchors. */
    private final ObjectSet<Hex> reached = new ObjectSet<>();
    public final Filter filter = reached::contains;
    public boolean spinEnabled;

    public void setSpinEnabled(boolean spinEnabled) {
        this.spinEnabled = spinEnabled;
    }

    public void flush() {
        reached.clear();
    }

    /**
     * Flood-fills the grid from the anchors: the spin ball in spin levels, otherwise the top row
     * and the main and root balls. Returns how many hexes were not reached; filter tells which
     * were.
     */
    public int countDetached() {
        reached.clear();
        Array<Hex> open = new Array<>();
        if (spinEnabled && HexGrid.hasSelection()) {
            open.addAll(HexGrid.getNeighbors(HexGrid.selected));
        } else {
            for (Ball ball : HexGrid.storage.getTopRowTiles()) open.add(ball.hex);
            for (Ball ball : GameController.getInstance().mainBalls)
                if (HexGrid.hasTile(ball.hex)) open.add(ball.hex);
        }
        while (open.size > 0) {
            Hex hex = open.pop();
            if (reached.add(hex)) open.addAll(HexGrid.getNeighbors(hex));
        }
        int detached = 0;
        for (Hex hex : HexGrid.getAllTiles())
            if (!reached.contains(hex)) detached++;
        return detached;
    }

    /** The ball's hex and every hex joined to it through balls of its colour; a new array each call. */
    public Array<Hex> findConnected(Ball ball) {
        Array<Hex> group = new Array<>();
        ObjectSet<Hex> seen = new ObjectSet<>();
        Array<Hex> open = Array.with(ball.hex);
        while (open.size > 0) {
            Hex hex = open.pop();
            if (!seen.add(hex)) continue;
            group.add(hex);
            for (Hex next : HexGrid.getNeighbors(hex))
                if (next.getTile().ballId == ball.ballId) open.add(next);
        }
        return group;
    }
}
