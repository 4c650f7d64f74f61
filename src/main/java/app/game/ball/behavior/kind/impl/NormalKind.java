package app.game.ball.behavior.kind.impl;

import app.game.ball.behavior.kind.BallKind;

/** A plain colour ball. */
public class NormalKind extends BallKind {
}
