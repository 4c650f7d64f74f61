/*
 * Season progress stored in UserData: start time, season counter, collected reward ids and
 * collected ball count. A new instance starts a season at once. checkNewSeason resets progress and
 * saves once the time since the start reaches BoardConfig.seasonDuration.
 */
package extend.save.user.gift;

import com.badlogic.gdx.utils.IntSet;

import extend.save.user.UserData;

import app.util.RewardGranter;
import app.booster2.BoardConfig;

import engine.core.util.TimeUtil;

public class SeasonGift {
    public long seasonStartTime;
    public int seasonCount;
    public IntSet rewardCollected = new IntSet();
    public int ballCollected;

    public SeasonGift(){
        newSeason();
    }

    public void checkNewSeason(){
        if(!RewardGranter.isAvailable()){
            return;
        }
        if (isNewSeason()) {
            UserData.get().save(() -> newSeason());
        }
    }

    public boolean isNewSeason(){
        long now = TimeUtil.now();
        double diff = TimeUtil.diff(seasonStartTime, now);
        return diff >= BoardConfig.seasonDuration;
    }

    public void newSeason(){
        seasonStartTime = TimeUtil.now();
        // The counter rises on every reset, so the constructor already sets it to 1 for new data.
        seasonCount++;
        rewardCollected.clear();
        ballCollected = 0;
    }
}
