/*
 * Array spawner that puts balls on the grid neighbours of the ball's hex and shows a hidden
 * 0.7-scale sprite whose drawable follows the stage counter, so array_big1 at init and array_big2
 * after the first report.
 */
package app.effects.array;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.game.ball.Ball;

import engine.core.ui.UiFactory;
import app.hex.grid.HexGrid;

public class BigArraySpawner extends ArraySpawnerBase {
	public Image bigSprite;

	@Override
	public void init() {
		bigSprite = UiFactory.create("array_big1")
				.attachTo(ball)
				.setScale(0.70f)
				.setVisible(false)
				.build();
				
		animate();
	}
	
	@Override
	public void attach(Ball ball) {
		super.attach(ball);

		spawnAt(HexGrid.createNeighbors(ball.hex));
	}
	
	@Override
	public void animate() {
		UiFactory.animations(bigSprite)
			.drawable("array_big"+count);
	}

}
