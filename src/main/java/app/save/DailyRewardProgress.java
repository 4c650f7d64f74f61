package app.save;

import java.util.TimeZone;

import extend.save.user.UserData;
import extend.save.user.gift.DailyGift;

import engine.core.util.TimeUtil;

/**
 * The seven-day gift over UserData.dailyGift: one claim per calendar day, days 1 to 7 in turn.
 */
public class DailyRewardProgress {
    public static final DailyRewardProgress instance = new DailyRewardProgress();
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** True on a new local day since the last claim, and before the first claim. */
    public boolean isCollectable() {
        DailyGift gift = UserData.get().dailyGift;
        return gift.last_getted == 0 || day(gift.last_getted) < day(TimeUtil.now());
    }

    public boolean isAvailable() {
        return isCollectable();
    }

    /** Index (0 to 6) of the next day to claim; the days before it are claimed. */
    public int claimedCount() {
        return UserData.get().dailyGift.count_getted % 7;
    }

    public int lastClaimedDay() {
        return claimedCount();
    }

    /** Records today's claim of the given day (1 to 7); after day 7 the next claim is day 1. */
    public void setClaimedDay(int day) {
        DailyGift gift = UserData.get().dailyGift;
        UserData.get().save(() -> {
            gift.count_getted = day;
            gift.last_getted = TimeUtil.now();
        });
    }

    private static long day(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / DAY_MILLIS;
    }
}
