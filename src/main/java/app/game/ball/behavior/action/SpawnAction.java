package app.game.ball.behavior.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.game.ball.Ball;
import app.game.ball.behavior.effect.BaseAction;

/**
 * Grows a spawned ball out of nothing; the ball's callback effect runs when it has grown.
 */
public class SpawnAction extends BaseAction {
    public static final float DURATION = 0.3f;

    @Override
    public void act(Ball ball) {
        ball.setScale(0);
        ball.addAction(Actions.sequence(
                Actions.scaleTo(1, 1, DURATION, Interpolation.swingOut),
                Actions.run(() -> {
                    if (ball.actions.callback != null) ball.actions.callback.act(ball);
                })));
    }
}
