package app.item;

import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.hex.grid.Hex;

/**
 * Item contract: an instant flag, a target search from a start hex, and spawn, setup and
 * activation hooks.
 */
public interface ItemBehavior {
    boolean isInstant();

    Array<Hex> findTargets(Hex start);

    void onSpawn(Ball ball);

    void setupItem(Ball ball);

    void activate(Ball ball);
}
