/*
 * A ball action that spawns level-1 balls on given hexes, each carrying a CallbackAction that
 * reports back to this object, and reacts to those reports with a stage counter. A busy flag
 * throttles the reports; the first accepted one moves count to 2 and calls animate, and later ones
 * remove the owning ball's tile. Any setActive call removes the tiles of every spawned ball.
 */
package app.effects.array;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;
import app.game.ball.behavior.action.SpawnAction;
import app.game.ball.behavior.effect.BaseAction;

import app.hex.grid.Hex;
import app.hex.grid.HexGrid;

public class ArraySpawnerBase extends BaseAction implements FinishListener {
	public Array<Ball> actors = new Array<>();
	public int count = 1;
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
				
		count++;
		// count starts at 1, so only the first accepted report reaches 2 and animates; each later
		// report removes this ball's tile again.
		if (count == 2) {
			animate();
		} else {
			HexGrid.removeTileAnimated(ball.hex, true);
		}
	}
	
	public void animate() {
		throw new NullPointerException();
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
