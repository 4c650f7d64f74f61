/*
 * Rainbow item: gathers the connected groups of every active neighbour of the ball and puts the
 * ball's own hex first. Each occupied hex is removed, and its ball is hit and destroyed after a
 * delay proportional to its distance. The rainbow ball sits at distance zero, so it goes first.
 */
package app.item;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.booster2.BoardConfig;
import app.booster2.GameContext;
import app.brarato.BallEffects;
import app.game.GameController;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import engine.core.ui.UiFactory;

import java.util.HashSet;

public class RainbowItem extends BaseItem {
    @Override
    public void activate(Ball ball) {

        Array<Hex> find = findTargets(ball.hex);
        // Inserting at index 0 also changes the shared targets array, since findTargets returned
        // it directly.
        find.insert(0, ball.hex);
        for (Hex hex : find) {
            Ball target = HexGrid.tileOf(hex);
            if (null == target) continue;
            // The delayed hit is scheduled whether or not this removal succeeded.
            HexGrid.removeTileAnimated(hex, false);

            GameContext.runAfterDelay(HexGrid.distance(ball.hex, target.hex) * BoardConfig.tileDelay, () -> {
                target.behavior.hit();
                target.destroy();
            });
        }
        BallEffects.dropAllBalls(find, ball.hex);


        UiFactory.actorOf(BallEffects.spawnFbfOnBall("Bong doi mau-2.exploision_", 23, .05f, false, ball)).setDuration(2.5f);
        SoundManager.getInstance().targetCollectedSound.play();

    }

    @Override
    public void setupItem(Ball ball) {
        Actor skeletonActor = UiFactory.frames("item_rainbow").attachTo(ball).setDuration(1f).build();
        ball.data.put("item", skeletonActor);
    }

    @Override
    public Array<Hex> findTargets(Hex start) {
        targets.clear();
        Array<Hex> neighbors = new Array<>();
        HexGrid.collectNeighbors(start, false, neighbors);
        // visited keeps a hex from being added twice when two neighbours reach the same connected
        // group.
        HashSet<Hex> visited = new HashSet<>();
        for (Hex hex : neighbors) {
            if (hex.getTile() == null) continue;
            if (!hex.getTile().isActive()) continue;
            Array<Hex> connectedNeighBor = GameController.getInstance().aimHelper.findConnected(hex.getTile());
            for (Hex connected : connectedNeighBor) {
                if (visited.contains(connected)) continue;
                targets.add(connected);
                visited.add(connected);
            }
        }
        return targets;
    }

    @Override
    public void onSpawn(Ball ball) {

    }

}
