/*
 * Non-blocking action that, when acted on a ball, removes that ball's tile and then notifies its
 * listener, which must be set first.
 */
package app.effects.array;

import app.game.ball.Ball;
import app.game.ball.behavior.effect.BaseAction;

import app.hex.grid.HexGrid;

public class CallbackAction extends BaseAction {
	public FinishListener listener;

	@Override
	public boolean isBlocking() {
		return false;
	}

	@Override
	public void act(Ball ball) {
		HexGrid.removeTileAnimated(ball.hex, true);
		notifyListener();
	}
	
	public void notifyListener() {
		listener.onFinished();
	}
	
	@Override
	public void setActive(boolean active) {}
	
	public void setListener(FinishListener listener) {
		this.listener = listener;
	}

}
