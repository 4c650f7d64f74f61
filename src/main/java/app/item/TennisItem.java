/*
 * Tennis ball item: findTargets reads the pointer position and aims from the active ball toward
 * it. It walks in PATH_BALL_DISTANCE steps and records the hex under each point, until the path is
 * out of bounds with positive y or MAX_STEPS is reached. activate and onSpawn both rely on the
 * targets list and the direction that findTargets leaves, so findTargets must run first. activate
 * removes each listed ball except itself, then flies the ball 2000 units along the aim and removes
 * its actor.
 */
package app.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import extend.gameplay.model.BallUtil;

import app.game.ball.Ball;
import app.booster2.BoardConfig;
import app.booster2.GameContext;
import app.brarato.BallEffects;
import app.game.GameController;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import engine.core.util.ActionHelper;
import app.sound.SoundManager;
import app.util.SkeletonActor;
import engine.core.util.ActorUtil;
import engine.core.ui.UiFactory;
import screen.StageManager;

public class TennisItem extends BaseItem {
    /** An aim with no upward component never leaves through the top; the walk stops here. */
    private static final int MAX_STEPS = (int) (2 * (BoardConfig.boundaryX + BoardConfig.boundaryY) / BallUtil.PATH_BALL_DISTANCE);
    public Vector2 direction;
    public SkeletonActor tennisSkeleton;

    @Override
    public void setupItem(Ball ball) {
        this.tennisSkeleton = new SkeletonActor("TENNIS BALL.skel").setAnimation(0, "1idle", true).bindTo(ball).setScale(1).setOffset(0, 250);
    }

    @Override
    public Array<Hex> findTargets(Hex start) {
        targets.clear();
        int dis = BallUtil.PATH_BALL_DISTANCE;
        Vector2 position;
        position = computeAim();
        // direction aliases the aim vector, which is then normalised and scaled in place to one
        // step length, e.g. an aim of (0, 300) with a step of 40 becomes (0, 40).
        direction = position;
        direction.nor().scl(dis);
        Vector2 current = new Vector2(GameContext.getInstance().board.getActiveBall().getPosition());
        Hex out = new Hex();
        // walk along the aim direction until the path leaves the board
        do {
            current.add(direction);
            HexGrid.pixelToHex(current, out);
            targets.add(new Hex(out.getQ(), out.getR()));
        } while ((!GameController.isOutOfBounds(current) || !(current.y > 0)) && targets.size < MAX_STEPS);
        return targets;
    }

    public Vector2 computeAim() {
        Vector2 position;
        Vector2 prev = new Vector2(GameContext.getInstance().board.getActiveBall().getPosition());
        position = new Vector2(Gdx.input.getX(), Gdx.input.getY());
        StageManager.getInstance().getStage().screenToStageCoordinates(position);
        position.sub(prev);
        return position;

    }

    @Override
    public void activate(Ball ball) {
        ball.addAction(new SequenceAction());
        for (Hex hexInTargets : targets) {
            Hex hex = HexGrid.hexAt(hexInTargets.getQ(), hexInTargets.getR());
            if (hex == null) continue;
            Ball destroyTarget = hex.getTile();
            // Skips the tennis ball's own hex; that hex is removed separately after the loop.
            if (destroyTarget == ball) continue;

            if (HexGrid.removeTileAnimated(hex, false)) {
                GameContext.runAfterDelay(HexGrid.distance(ball.hex, hex) * BoardConfig.tileDelay, () -> {
                    destroyTarget.behavior.hit();
                    destroyTarget.destroy();

                });
            }

        }

        HexGrid.removeTileAnimated(ball.hex, false);

        Vector2 pos = ball.getPosition();
        // nor().scl rescales the shared direction in place to length 2000.
        Vector2 end = new Vector2(pos).add(direction.nor().scl(2000));
        ActorUtil.attachTo(ball, BallEffects.stage);
        UiFactory.actorOf(ball).addAction(Actions.sequence(ActionHelper.flyTo(pos, end, BoardConfig.ballSpeed), Actions.removeActor()));

        SoundManager.getInstance().ballCountUpdateSound.play();

    }

    @Override
    public void onSpawn(Ball ball) {
        this.tennisSkeleton.setAnimation(0, "fly", true);
        // Skeleton rotation is the aim angle minus 90, so a straight-up aim of 90° gives 0.
        float degrees = direction.angleDeg() - 90;

        this.tennisSkeleton.finish().getSkeleton().getRootBone().setRotation(degrees);
        this.tennisSkeleton.setOffset(0, 0);
    }
}
