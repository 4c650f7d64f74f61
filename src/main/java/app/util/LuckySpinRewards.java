package app.util;

import com.badlogic.gdx.utils.Array;

import extend.logic.dto.ItemDTO;

/**
 * Reads the reward strings of the data tables: comma-separated entries, "c_<amount>" for coins
 * and "i<itemId>_<amount>" for items, e.g. "c_500,i3_1,i4_1".
 */
public class LuckySpinRewards {
    /** Coins per tier of a gift-box coin id: "c_1" to "c_5" give 50 to 250. */
    public static final int GIFT_COINS_PER_TIER = 50;

    public static Array<RewardEntry> parse(String rewards) {
        Array<RewardEntry> entries = new Array<>();
        for (String token : rewards.split(",")) {
            if (!token.trim().isEmpty()) entries.add(of(token));
        }
        return entries;
    }

    public static Array<RewardEntry> getRewards(String rewards) {
        return parse(rewards);
    }

    public static Array<RewardEntry> parseRewards(String rewards) {
        return parse(rewards);
    }

    public static RewardEntry of(String token) {
        token = token.trim();
        int split = token.indexOf('_');
        RewardEntry entry = new RewardEntry();
        entry.amount = Integer.parseInt(token.substring(split + 1));
        if (token.charAt(0) == 'c') {
            entry.type = RewardEntry.RewardType.COIN;
        } else {
            entry.type = RewardEntry.RewardType.ITEM;
            entry.itemId = Integer.parseInt(token.substring(1, split));
        }
        return entry;
    }

    /** A gift-box id: items as written, a coin id "c_<tier>" worth tier x GIFT_COINS_PER_TIER. */
    public static RewardEntry rollReward(String id) {
        RewardEntry entry = of(id);
        if (entry.type == RewardEntry.RewardType.COIN) entry.amount *= GIFT_COINS_PER_TIER;
        return entry;
    }

    public static class RewardEntry {
        public RewardType type;
        public int itemId;
        /** Claims with x2 multiply it in place. */
        public int amount;

        public int getAmount() {
            return amount;
        }

        public String amountText() {
            return "" + amount;
        }

        /** Region name of the reward's icon: the coin icon, or the item's reward texture. */
        public String getIcon() {
            return type == RewardType.COIN ? "COIN_ICON" : ItemDTO.getDtoById(itemId).texture_reward;
        }

        public String getIconName() {
            return getIcon();
        }

        public String iconName() {
            return getIcon();
        }

        public String getTexture() {
            return getIcon();
        }

        /** Text of a shop row, e.g. "500 COINS" or "BOMB x2". */
        public String getLabel() {
            return type == RewardType.COIN ? amount + " COINS" : ItemDTO.getDtoById(itemId).itemType + " x" + amount;
        }

        public enum RewardType {
            COIN,
            ITEM
        }
    }
}
