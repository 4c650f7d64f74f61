/*
 * Plain ball behaviour: it is not instant. On activation it takes the group that
 * aimHelper.findConnected returns for the ball. When that group has at least three hexes, it drops
 * them and removes the ones that allow removal.
 */
package app.item;

import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.game.ball.behavior.kind.impl.BlockingKind;
import app.brarato.BallEffects;
import app.game.GameController;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;

public class NormalItem extends BaseItem {
    @Override
    public Array<Hex> findTargets(Hex start) {
        targets.clear();
        // A ball next to any BlockingKind neighbour yields an empty target list, so activation
        // does nothing.
        boolean isBlocked = isBlocked(start);
        if (isBlocked)
            return targets;
        // Replaces the shared targets array with the helper's result instead of filling it.
        targets = (GameController.getInstance().aimHelper.findConnected(start.getTile()));
        return targets;
    }

    @Override
    public boolean isInstant() {
        return false;
    }


    @Override
    public void activate(Ball ball) {
        Array<Hex> connected = findTargets(ball.hex);
        if (connected.size < 3) {
        } else {
            BallEffects.dropAllBalls(connected, ball.hex);
            for (Hex connectedHex : connected) {
                if (connectedHex.getTile().behavior.canRemove()) {
                    HexGrid.removeTileAnimated(connectedHex, false);
                }
                // reset runs on every connected ball, whether or not it was removable.
                connectedHex.getTile().behavior.reset();
            }
        }
    }

    public boolean isBlocked(Hex tileInTargets) {
        Array<Hex> neighbors = HexGrid.getNeighbors(tileInTargets);
        for (Hex target : neighbors) {
            if (target.getTile().behavior.kind instanceof BlockingKind) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSpawn(Ball ball) {

    }

}
