package app.game.ball.behavior.kind.impl;

import app.game.ball.behavior.kind.BallKind;

/** An anchor ball: the board hangs from it like from the top row. */
public class MainKind extends BallKind {
}
