package app.core;

/**
 * A part of the level HUD that goes back to its start state when a level starts.
 */
public interface Resettable {
    void reset();
}
