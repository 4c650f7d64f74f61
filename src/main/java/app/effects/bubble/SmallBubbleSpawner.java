package app.effects.bubble;

import com.badlogic.gdx.utils.Array;

import e.c.a.b0.a.b_2;
import e.c.a.b0.a.e_2;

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
		e_2 group = (e_2) UiFactory.createEmpty().build();
		for (b_2 actor : ball.M1()) {
			group.A1(actor);
		}
		
		// The sprite is attached to the group, so the group offset set next moves it too.
		UiFactory.create("bubble_small_trans2264")
				.attachTo(group)
				.setScale(1.3f)
				.setVisible(false);
		group.O0(0, -30);
				
		ball.A1(group);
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
