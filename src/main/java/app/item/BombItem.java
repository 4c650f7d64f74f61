/*
 * Bomb item: on activation it plays an explosion at the ball and collects every hex within two
 * steps of it. Each occupied hex is removed, and its ball is hit and destroyed after a delay that
 * grows with its distance from the bomb.
 */
package app.item;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.booster2.BoardConfig;
import app.booster2.GameContext;
import app.brarato.BallEffects;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import app.util.SkeletonActor;
import engine.core.ui.UiFactory;

public class BombItem extends BaseItem {


    @Override
    public void setupItem(Ball ball) {
        SkeletonActor actor = new SkeletonActor("boom.skel").bindTo(ball).setScale(0.8f).setAnimation(0, "idle", true);
        Actor skeletonActor = UiFactory.actorOf(actor.finish()).setOffsetY(-30).build();
        // Stored under the same "item" key that the other items use for their attached visual.
        ball.data.put("item", skeletonActor);

    }

    @Override
    public void activate(Ball ball) {


        playExplosion(ball);
        Array<Hex> find = findTargets(ball.hex);
        for (Hex hex : find) {
            Ball targetInGrid = HexGrid.tileOf(hex);
            if (targetInGrid == null) continue;

            // Only balls whose removal succeeded are hit; a failed removal leaves the ball
            // untouched.
            if (HexGrid.removeTileAnimated(hex, false)) {
                // The delay is hex distance times tileDelay, so a ball two hexes out waits 2 ×
                // tileDelay and goes after the adjacent ring.
                GameContext.runAfterDelay(HexGrid.distance(ball.hex, targetInGrid.hex) * BoardConfig.tileDelay, () -> {
                    targetInGrid.behavior.hit();
                    targetInGrid.destroy();
                });
            }
        }
        SoundManager.getInstance().bomb2BreakSound.play();
    }

    @Override
    public Array<Hex> findTargets(Hex start) {
        targets.clear();
        HexGrid.getHexesInRange(start, 2, targets);
        return super.findTargets(start);
    }


    public void playExplosion(Ball ball) {
        UiFactory.actorOf(BallEffects.spawnFbfOnBall("EXPLOISION VFX-exploision_vfx_", 14, .05f, false, ball)).setDuration(2f);
    }
}
