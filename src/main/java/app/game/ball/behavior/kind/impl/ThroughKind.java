package app.game.ball.behavior.kind.impl;

import app.game.ball.behavior.kind.BallKind;

/** Shots pass through it. */
public class ThroughKind extends BallKind {
}
