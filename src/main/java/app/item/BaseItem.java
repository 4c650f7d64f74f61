/*
 * Default item behaviour: activation is instant, spawn and setup do nothing, and findTargets
 * returns the shared targets array that subclasses fill before delegating here.
 */
package app.item;

import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.hex.grid.Hex;

public abstract class BaseItem implements ItemBehavior {
    public Array<Hex> targets = new Array<>();

    @Override
    public boolean isInstant() {
        return true;
    }

    @Override
    public Array<Hex> findTargets(Hex start) {
        return targets;
    }

    @Override
    public void onSpawn(Ball ball) {

    }

    @Override
    public void setupItem(Ball ball) {

    }
}
