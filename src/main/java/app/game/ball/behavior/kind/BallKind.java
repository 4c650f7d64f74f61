package app.game.ball.behavior.kind;

/**
 * What a ball is to the board, read through {@code ball.behavior.kind}: the impl subclasses are
 * told apart with instanceof (BallUtil, NormalItem, AimIndicator).
 */
public abstract class BallKind {
}
