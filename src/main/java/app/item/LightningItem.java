/*
 * Lightning item: removes its own ball, then clears every hex in the row above it, or in its own
 * row when the row above has none. Each cleared ball is hit after a distance-based delay. It then
 * plays the electric line effect and an explosion at the struck row. The row comes from the
 * yOffset that findTargets leaves behind, so findTargets must run before the effect position is
 * computed.
 */
package app.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.booster2.BoardConfig;
import app.booster2.GameContext;
import app.brarato.BallEffects;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import engine.core.util.ActorUtil;
import engine.core.ui.UiFactory;

public class LightningItem extends BaseItem {
    // row of the struck line relative to the ball's row
    public int yOffset = 0;

    @Override
    public void activate(Ball ball) {
        Hex pos = ball.hex;
        HexGrid.removeTileAnimated(pos, false);
        Array<Hex> find = findTargets(ball.hex);
        for (Hex hex : find) {
            Hex targetInGrid = HexGrid.hexAt(hex.getQ(), hex.getR());
            if (targetInGrid == null) continue;
            Ball target = targetInGrid.getTile();
            if (HexGrid.removeTileAnimated(targetInGrid, false)) {
                // target was read before removal, so the delayed task still holds the ball after
                // its hex is emptied; its stage position is captured before destroy.
                GameContext.runAfterDelay(HexGrid.distance(ball.hex, targetInGrid) * BoardConfig.tileDelay, () -> {
                    Vector2 targetPos = ActorUtil.stagePosition(target);
                    target.destroy();
                    BallEffects.spawnFbfAt("ELECTRIC-exploision_", 23, .05f, false, targetPos);

                    target.behavior.hit();
                });
            }
        }
        ball.destroy();

        Hex laserPos = new Hex(pos.getQ(), pos.getR() + yOffset);
        Vector2 tilePosition = HexGrid.getTilePosition(laserPos);
        // With no selection the effect is pinned to x = 0, keeping only the row height.
        if (!HexGrid.hasSelection()) {
            tilePosition.x = 0;
        }

        float time = HexGrid.selectedRotation;
        BallEffects.spawnFbfRange("ELECTRIC_", 3, 17, .05f, false, tilePosition).setDelay(time);
        BallEffects.spawnFbfAt("ELECTRIC-exploision_", 23, .05f, false, tilePosition);


        SoundManager.getInstance().laserSound.play();

    }

    @Override
    public void setupItem(Ball ball) {
        Actor skeletonActor = UiFactory.frames("lightining_").attachTo(ball).setDuration(0.95f).build();
        ball.data.put("item", skeletonActor);
    }

    @Override
    public Array<Hex> findTargets(Hex start) {
        targets.clear();
        Hex[] grid = HexGrid.storage.getRowHexes(start.getR() - 1);
        yOffset = -1;
        // If getRowHexes returns no hexes for the row above, the ball's own row is used instead
        // and yOffset is reset to 0.
        if (grid.length == 0) {
            grid = HexGrid.storage.getRowHexes(start.getR());
            yOffset = 0;
        }
        for (int i = 0; i < grid.length; i++) {
            Hex target = grid[i];
            if (target == null) continue;
            targets.add(target);
        }
        return targets;
    }

    @Override
    public void onSpawn(Ball ball) {

    }

}
