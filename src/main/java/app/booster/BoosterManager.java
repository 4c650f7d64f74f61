/*
 * Lazily created shared holder of the available boosters, seeded with a BallBooster of amount 10;
 * useRandom posts a randomly chosen booster as an ON_BOOSTER event instead of applying it.
 */
package app.booster;

import com.badlogic.gdx.utils.Array;

import app.event.EventBus;
import app.event.EventType;

public class BoosterManager {
	public static BoosterManager instance;
	public Array<Booster> boosters = new Array<>();

	public static BoosterManager getInstance() {
		if (instance == null) {
			instance = new BoosterManager();
		}
		return instance;
	}

	public BoosterManager() {
		boosters.add(new BallBooster(10));
	}
	
	public void useRandom() {
		Booster b = boosters.random();
		EventBus.post(EventBus.createEvent(EventType.ON_BOOSTER, b));
	}

}
