package app.game.tracker;

import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.navigation.Analytics;

/**
 * Reports what the player uses during a level: boosters, the energy skill and revives. Level
 * start, pass and fail are reported where they happen.
 */
public class Tracker implements EventListener {

    public Tracker() {
        EventBus.register(this, EventType.ON_BOOSTER, EventType.USE_ITEM, EventType.GAME_RESUME);
    }

    @Override
    public void onEvent(Event e) {
        switch (e.type) {
            case ON_BOOSTER -> Analytics.logEvent("use_booster");
            case USE_ITEM -> Analytics.logEvent("use_item");
            case GAME_RESUME -> Analytics.logEvent("revive");
        }
    }
}
