/*
 * A ball action that spawns level-1 balls on given hexes, each with a CallbackAction reporting
 * back to this object, and keeps those balls in actors. Each accepted report removes the owning
 * ball's tile, and a busy flag lets through at most one report until the posted runnable runs. Any
 * setActive call removes every spawned ball's tile.
 */
package app.effects.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.game.ball.behavior.action.SpawnAction;
import app.game.ball.behavior.effect.BaseAction;

import app.effects.array.CallbackAction;
import app.effects.array.FinishListener;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;

public class BubbleSpawnerBase extends BaseAction implements FinishListener {
	public Array<Ball> actors = new Array<>();
	public boolean busy = false;
	
	private void resetBusy() {
		busy = false;
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		for (Ball b : actors) {
			HexGrid.removeTileAnimated(b.hex, true);
		}
	}
	
	@Override
	public void onFinished() {
		if (busy) {
			return;
		}
		busy = true;
		// further callbacks are ignored until the posted runnable clears the flag
		Gdx.app.postRunnable(() -> resetBusy());
				
		// Removal targets the owning ball, not the spawned ball whose callback reported.
		HexGrid.removeTileAnimated(ball.hex, true);
	}
	
	public void spawnAt(Array<Hex> hexes) {
		for (Hex h : hexes) {
			Ball b = Ball.create();
			b.setLevel(1);
			b.setHex(h);
			b.actions.action = new SpawnAction();
			CallbackAction cb = new CallbackAction();
			cb.setListener(this);
			b.actions.callback = cb;
			b.launch();
			HexGrid.addTile(h);
			actors.add(b);
		}
	}

}
