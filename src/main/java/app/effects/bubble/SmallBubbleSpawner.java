package app.effects.bubble;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import app.game.ball.Ball;

import engine.core.ui.UiFactory;
import app.hex.grid.Hex;

public class SmallBubbleSpawner extends BubbleSpawnerBase {
	// offsets of the spawned hexes relative to the ball's hex
	public static int offsets[][] = new int [][] {
		{-1, 1},
		{0, 1}
	};

	@Override
	public void init() {
		super.init();
		
		// move the ball's children into a new group so they can be shifted together
		Group group = UiFactory.createEmpty().build();
		for (Actor actor : ball.getChildren()) {
			group.addActor(actor);
		}
		
		// The sprite is attached to the group, so the group offset set next moves it too.
		UiFactory.create("bubble_small_trans2264")
				.attachTo(group)
				.setScale(1.3f)
				.setVisible(false);
		group.moveBy(0, -30);
				
		ball.addActor(group);
	}
	
	@Override
	public void attach(Ball ball) {
		super.attach(ball);
		
		Array<Hex> hexes = new Array<>();
		Hex base = ball.hex;
		if (base != null) {
			for (int offset[] : offsets) {
				// Example: base (q, r) gives (q-1, r+1) and (q, r+1).
				hexes.add(new Hex(base.getQ()+offset[0], base.getR()+offset[1]));
			}
		}
		
		spawnAt(hexes);
	}

}
