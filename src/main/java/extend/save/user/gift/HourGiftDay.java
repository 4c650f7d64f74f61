/*
 * Holds the last claim time of an hourly gift as a double.
 */
package extend.save.user.gift;

public class HourGiftDay {
    public double last_getted;
}
