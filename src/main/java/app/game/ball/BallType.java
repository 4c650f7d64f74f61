package app.game.ball;

import app.game.ball.behavior.kind.BallKind;
import app.game.ball.behavior.kind.impl.NormalKind;

/**
 * The ballType column of data/ballData.csv, one constant per kind. A kind is shared by every ball
 * of its type, as ItemType shares its items.
 */
public enum BallType {
    NORMAL(new NormalKind());

    public final BallKind kind;

    BallType(BallKind kind) {
        this.kind = kind;
    }
}
