package app.platform;

/**
 * The game's handle on the ad layer, free of Android classes.
 */
public interface AdController
{
    void dispose();
}
