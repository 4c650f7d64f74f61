package app.game.ball.behavior.kind.impl;

import app.game.ball.behavior.kind.BallKind;

/** A neighbour of this kind cancels a colour match. */
public class BlockingKind extends BallKind {
}
