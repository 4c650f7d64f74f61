/*
 * Bubble spawner that puts balls on the grid neighbours of the ball's hex and sets up a hidden
 * 1.5-scale bubble image attached to the ball.
 */
package app.effects.bubble;

import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;

import engine.core.ui.UiFactory;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;

public class BigBubbleSpawner extends BubbleSpawnerBase {
	
	@Override
	public void init() {
		super.init();
		
		UiFactory.create("bubble_large_trans2248")
				.attachTo(ball)
				.setScale(1.5f)
				.setVisible(false);
	}
	
	@Override
	public void attach(Ball ball) {
		super.attach(ball);
		
		Array<Hex> hexes = new Array<>();
		Hex base = ball.hex;
		// A ball without a hex spawns nothing.
		if (base != null) {
			hexes.addAll(HexGrid.createNeighbors(base));
		}
		
		spawnAt(hexes);
	}
	
}
