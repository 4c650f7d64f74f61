/*
 * A booster whose apply passes its stored amount to the game controller's ball-count update;
 * toString shows that amount, while getDescription returns a fixed text.
 */
package app.booster;

import app.game.GameController;

public class BallBooster implements Booster {
	public int amount;

	public BallBooster(int amount) {
		this.amount = amount;
	}

	@Override
	public String getDescription() {
		return "GET 10 MOVE_ICON";
	}

	@Override
	public void apply() {
		GameController.getInstance().updateBallCount(amount);
	}

	@Override
	public String toString() {
		return "ADD " + amount + " BALL";
	}

}
