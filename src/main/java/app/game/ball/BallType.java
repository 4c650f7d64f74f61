package app.game.ball;

import app.game.ball.behavior.kind.BallKind;
import app.game.ball.behavior.kind.impl.BlockingKind;
import app.game.ball.behavior.kind.impl.MainKind;
import app.game.ball.behavior.kind.impl.NormalKind;
import app.game.ball.behavior.kind.impl.RootKind;
import app.game.ball.behavior.kind.impl.ThroughKind;

/**
 * The ballType column of data/ballData.csv, one constant per kind. A kind is shared by every ball
 * of its type, as ItemType shares its items.
 */
public enum BallType {
    NORMAL(new NormalKind()),
    MAIN(new MainKind()),
    ROOT(new RootKind()),
    THROUGH(new ThroughKind()),
    BLOCKING(new BlockingKind());

    public final BallKind kind;

    BallType(BallKind kind) {
        this.kind = kind;
    }
}
