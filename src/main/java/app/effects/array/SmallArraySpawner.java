/*
 * Array spawner that puts balls on two hexes offset from the ball's hex and shows a hidden sprite,
 * moved 20 units down, whose drawable tracks the stage counter.
 */
package app.effects.array;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;

import engine.core.ui.UiFactory;
import app.hex.grid.Hex;

public class SmallArraySpawner extends ArraySpawnerBase {
	// offsets of the spawned hexes relative to the ball's hex
	public static int offsets[][] = new int [][] {
		{-1, 1},
		{0, 1}
	};
	public Image smallSprite;

	@Override
	public void init() {
		smallSprite = UiFactory.create("array_small1")
				.attachTo(ball)
				.setScale(1)
				.setVisible(false)
				.moveBy(0, -20)
				.build();
				
		animate();
	}
	
	@Override
	public void attach(Ball ball) {
		super.attach(ball);
		
		Array<Hex> hexes = new Array<>();
		Hex base = ball.hex;
		if (base != null) {
			// For a ball at q=3, r=5 this yields hexes (2,6) and (3,6); a ball without a hex
			// spawns nothing.
			for (int offset[] : offsets) {
				hexes.add(new Hex(base.getQ()+offset[0], base.getR()+offset[1]));
			}
		}
		
		spawnAt(hexes);
	}
	
	@Override
	public void animate() {
		UiFactory.animations(smallSprite)
			.drawable("array_small"+count);
	}

}
