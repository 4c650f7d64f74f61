package app.util;

import com.badlogic.gdx.utils.Array;

import extend.logic.dto.IAPDTO;
import extend.save.user.UserData;

import app.booster2.BoardConfig;
import app.event.EventBus;
import app.event.EventType;

import engine.core.util.Toast;

/**
 * Every change to the player's progress and wallet goes through here: levels and stars, coins,
 * items, packs, skins and the language. Each change is saved at once.
 */
public class RewardGranter {
    /** The shop row that removes ads (ShopScreen drops it once noAds is set). */
    public static final int REMOVE_ADS_PACK_ID = 8;

    // region levels
    public static boolean isUnlocked(int level) {
        return level <= UserData.get().maxLevel;
    }

    public static boolean isCompleted(int level) {
        return level < UserData.get().maxLevel;
    }

    /**
     * True when this clear is the level's first one, that is when the level is still the highest
     * unlocked; GameController then unlocks the next level and counts a new record.
     */
    public static boolean wasCompleted(int level) {
        return level >= UserData.get().maxLevel;
    }

    public static boolean isComingSoon(int level) {
        return level > BoardConfig.levelCount;
    }

    public static int getStars(int level) {
        return UserData.get().mapStars.get(level, 0);
    }

    public static void setStars(int level, int stars) {
        UserData.get().save(() -> UserData.get().mapStars.put(level, stars));
    }

    public static void unlockLevel(int level) {
        UserData data = UserData.get();
        data.save(() -> data.maxLevel = Math.max(data.maxLevel, level));
    }

    public static void setCurrentLevel(int level) {
        UserData.get().save(() -> UserData.get().curLevel = level);
    }
    // endregion

    // region features
    /**
     * The season runs once its level is reached. SeasonGift asks this from inside UserData.get(),
     * which has already stored the instance, so reading UserData here starts no second load.
     */
    public static boolean isSeasonUnlocked() {
        return UserData.get().maxLevel >= BoardConfig.seasonLevel;
    }

    public static boolean isAvailable() {
        return isSeasonUnlocked();
    }

    public static boolean hasRecord() {
        return isSeasonUnlocked();
    }

    public static boolean isLuckySpinUnlocked() {
        return UserData.get().maxLevel >= BoardConfig.luckySpinLevel;
    }
    // endregion

    // region items and coins
    /** A negative amount takes items away (a booster used from the panel). */
    public static void grant(int itemId, int amount) {
        UserData.get().save(() -> UserData.get().mapItem.getAndIncrement(itemId, 0, amount));
    }

    public static void addItem(int itemId, int amount) {
        grant(itemId, amount);
    }

    public static void grant(Array<LuckySpinRewards.RewardEntry> rewards) {
        UserData.get().save(() -> {
            for (LuckySpinRewards.RewardEntry reward : rewards) add(reward);
        });
        EventBus.post(EventType.MONEY_UPDATED);
    }

    public static void claimRewards(Array<LuckySpinRewards.RewardEntry> rewards) {
        grant(rewards);
    }

    public static void grantReward(LuckySpinRewards.RewardEntry reward) {
        UserData.get().save(() -> add(reward));
        EventBus.post(EventType.MONEY_UPDATED);
    }

    public static void claimReward(LuckySpinRewards.RewardEntry reward) {
        grantReward(reward);
    }

    /** A bought pack: its rewards, and for the remove-ads product the no-ads flag. */
    public static void grantPack(IAPDTO pack) {
        if (pack.id == REMOVE_ADS_PACK_ID) {
            UserData.get().save(() -> UserData.get().noAds = true);
        }
        grant(LuckySpinRewards.parse(pack.reward));
    }

    /** Pays and runs onPaid when the player has the coins; otherwise tells the player and runs nothing. */
    public static void spendCoins(int amount, Runnable onPaid) {
        UserData data = UserData.get();
        if (data.money < amount) {
            Toast.show("Not enough coins!");
            return;
        }
        data.save(() -> data.money -= amount);
        EventBus.post(EventType.MONEY_UPDATED);
        onPaid.run();
    }

    private static void add(LuckySpinRewards.RewardEntry reward) {
        if (reward.type == LuckySpinRewards.RewardEntry.RewardType.COIN) {
            UserData.get().money += reward.amount;
        } else {
            UserData.get().mapItem.getAndIncrement(reward.itemId, 0, reward.amount);
        }
    }
    // endregion

    // region language
    public static void setLanguage(String key) {
        UserData.get().save(() -> UserData.get().language = key);
    }

    public static void changeLanguage(String key) {
        setLanguage(key);
        EventBus.post(EventType.LANGUAGE_CHANGED);
    }
    // endregion

    // region skins
    public static void unlockSkin(int skinId) {
        Array<Integer> owned = UserData.get().skinData.onwedSkinId;
        if (!owned.contains(skinId, false)) {
            UserData.get().save(() -> owned.add(skinId));
        }
    }

    public static void grantSkin(int skinId) {
        unlockSkin(skinId);
    }

    public static void selectSkin(int skinId) {
        UserData.get().save(() -> UserData.get().skinData.choosingSkinId = skinId);
    }

    public static void equipSkin(int skinId) {
        selectSkin(skinId);
    }
    // endregion
}
