/*
 * Saved daily gift state: last claim time and claim count.
 */
package extend.save.user.gift;

public class DailyGift {
    public long last_getted;
    public int count_getted = 0;
}
