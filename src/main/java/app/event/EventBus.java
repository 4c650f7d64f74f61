package app.event;

import java.util.EnumMap;

import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Synchronous publish/subscribe. Listeners of a type are called in registration order, so on SHOOT
 * the GameController (registered first) takes the front ball before GameStage empties its slot.
 * A listener may register or post while an event is being delivered: delivery runs over a snapshot.
 */
public final class EventBus {
    private static final EnumMap<EventType, SnapshotArray<EventListener>> listeners = new EnumMap<>(EventType.class);

    private EventBus() {
    }

    /** Starts with no listeners; the game object calls it once when it is created. */
    public static void init() {
        listeners.clear();
    }

    public static void register(EventListener listener, EventType... types) {
        for (EventType type : types) {
            SnapshotArray<EventListener> list = listeners.get(type);
            if (list == null) {
                list = new SnapshotArray<>(EventListener.class);
                listeners.put(type, list);
            }
            list.add(listener);
        }
    }

    public static void subscribe(EventListener listener, EventType... types) {
        register(listener, types);
    }

    /** For listeners that do not need the event itself. */
    public static void listen(Runnable action, EventType... types) {
        register(e -> action.run(), types);
    }

    public static Event create(EventType type) {
        return create(type, null);
    }

    public static Event create(EventType type, Object data) {
        return new Event(type, data);
    }

    public static Event createEvent(EventType type, Object data) {
        return create(type, data);
    }

    public static Event event(EventType type) {
        return create(type);
    }

    public static Event eventWith(EventType type, Object data) {
        return create(type, data);
    }

    public static void post(Event event) {
        SnapshotArray<EventListener> list = listeners.get(event.type);
        if (list == null) return;
        EventListener[] items = list.begin();
        try {
            for (int i = 0, n = list.size; i < n; i++)
                items[i].onEvent(event);
        } finally {
            list.end();
        }
    }

    public static void post(EventType type) {
        post(create(type));
    }

    public static void fire(Event event) {
        post(event);
    }

    public static void send(EventType type) {
        post(type);
    }
}
