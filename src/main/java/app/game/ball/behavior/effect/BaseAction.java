package app.game.ball.behavior.effect;

import app.game.ball.Ball;

/**
 * An effect a ball carries in {@code ball.actions}: attach binds it to the ball, init builds its
 * look, act runs it when the ball is launched. A blocking effect finishes before the ball's next
 * one starts.
 */
public abstract class BaseAction {
    public Ball ball;
    public boolean active = true;

    public void attach(Ball ball) {
        this.ball = ball;
    }

    public void init() {
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isBlocking() {
        return true;
    }

    public void act(Ball ball) {
    }
}
