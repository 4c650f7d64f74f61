package app.game.ball.behavior.kind.impl;

import app.game.ball.behavior.kind.BallKind;

/** An anchor ball at the root of a hanging group; holds like MainKind. */
public class RootKind extends BallKind {
}
