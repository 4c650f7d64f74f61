/*
 * EventBus calls it synchronously for each posted event of its registered types.
 */
package app.event;

public interface EventListener {
    void onEvent(Event e);
}
