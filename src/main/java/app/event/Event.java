package app.event;

/**
 * One message on the EventBus: its type and an optional payload (a Ball, a Boolean, a Float, a
 * HexPolygon... as the type documents).
 */
public class Event {
    public EventType type;
    public Object data;

    public Event(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
