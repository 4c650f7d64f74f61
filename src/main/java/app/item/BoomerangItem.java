/*
 * Boomerang item: removes its own ball from the grid, then flies the ball actor along a zigzag
 * path of up to five hexes upward. At each step it rotates toward the next hex and moves there in
 * 0.05 s. Balls on the path are removed at once, and each is hit and destroyed when the flight
 * reaches it. The flight ends by destroying the boomerang ball itself.
 */
package app.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.hex.grid.MapHexStorage;
import com.badlogic.gdx.utils.Pools;
import engine.core.ui.UiFactory;

public class BoomerangItem extends BaseItem {

    @Override
    public void setupItem(Ball ball) {
        Actor skeletonActor = UiFactory.frames("Boomerang_").attachTo(ball).setDuration(0.8f).build();
        ball.data.put("item", skeletonActor);
    }

    @Override
    public void activate(Ball ball) {
        Hex pos = ball.hex;
        HexGrid.removeTileAnimated(pos, false);

        // Declared as ParallelAction but built as a SequenceAction, so the rotate, move and hit
        // steps added below run one after another.
        ParallelAction flight = new SequenceAction();
        ball.addAction(flight);
        Array<Hex> find = findTargets(ball.hex);
        Vector2 prev = Pools.obtain(Vector2.class).set(0, 0);
        prev.set(Pools.obtain(Vector2.class).set(ball.getX(), ball.getY()));
        UiFactory.actorOf(ball.data.get("item")).setName("Boomerang 2");
        for (Hex target : find) {
            Hex hex = HexGrid.hexAt(target.getQ(), target.getR());

            Ball targetBall = null;
            boolean removed = false;
            if (hex != null) {
                targetBall = hex.getTile();
                removed = HexGrid.removeTileAnimated(hex, false);
            }


            Vector2 targetPos = new Vector2(HexGrid.getTilePosition(target));
            // Angle of the step vector measured from the Y axis; values above 180 are folded into
            // the negative range, e.g. 270 becomes -90, so the target rotation stays between -180
            // and 180.
            float vel = Pools.obtain(Vector2.class).set(targetPos.x - prev.x, targetPos.y - prev.y).angleDeg(Vector2.Y);
            if (vel > 180) {
                float rest = 360 - vel;
                vel = -rest;
            }
            flight.addAction(Actions.rotateTo(vel, .05f));
            flight.addAction(Actions.moveToAligned(targetPos.x, targetPos.y, Align.center, .05f));

            // Hit only if a ball was there and its removal succeeded; this run step fires after
            // the move to that hex.
            if (targetBall != null && removed) {
                Ball finalTargetBall = targetBall;
                flight.addAction(Actions.run(() -> {
                    finalTargetBall.behavior.hit();
                    finalTargetBall.destroy();

                }));
            }
            // The next step's angle is measured from this target, not from where the ball actually
            // is.
            prev = targetPos;

        }
        flight.addAction(Actions.run(() -> {
            ball.destroy();
        }));
    }

    @Override
    public Array<Hex> findTargets(Hex start) {
        targets.clear();
        Hex tmp = start.clone();
        // zigzag upwards by alternating these two steps
        int[][] convert = {
                {1, -1},
                {0, -1}
        };
        int i = 0;

        int row = ((MapHexStorage) HexGrid.storage).getMinRow();
        int limit = 5;
        int steps = 0;
        // Stops after five steps or once the current hex is above the grid's minimum row. Every
        // step lowers r by one, so the step that crosses that row is still added. Hexes added here
        // need not exist in the grid.
        while (tmp.getR() >= row && steps < limit) {
            tmp = new Hex(tmp.getQ() + convert[i][0], tmp.getR() + convert[i][1]);
            targets.add(tmp);
            i++;
            if (i == 2) i = 0;
            steps++;
        }

        return targets;
    }

    @Override
    public void onSpawn(Ball ball) {

    }

}
