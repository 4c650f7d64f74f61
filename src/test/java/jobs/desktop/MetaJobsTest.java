/*
 * Drives the one shared running game through real taps on its settings, shop, skin, daily gift,
 * lucky spin, season, chest, rating and coming-soon popups, then calls the reward and progress
 * rules directly. Before each test, onMap puts the player into a fixed state: level 8, 1000 coins,
 * no claims and a free spin. It saves that state and waits on the map. Every read and write of
 * game state goes through GameHarness.run or call, so it happens on the render thread. Assertions
 * on UserData.get() check the live object, while assertions on saved() check what was written to
 * storage. Most tests hide the popups they open, so the next test starts from the map.
 */
package jobs.desktop;

import static jobs.desktop.GameHarness.call;
import static jobs.desktop.GameHarness.run;
import static jobs.desktop.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.IntIntMap;

import app.booster2.BoardConfig;
import app.booster2.GameContext;
import app.navigation.ScreenManager;
import app.save.DailyRewardProgress;
import app.screen.LuckySpinPopup;
import app.screen.SeasonPopup;
import app.spin.SpinWheelConfig;
import app.util.LuckySpinRewards;
import app.util.RewardGranter;
import engine.core.util.TimeUtil;
import extend.logic.dto.LuckySpinRewardDTO;
import extend.save.DataSave;
import extend.save.user.UserData;
import screen.StageManager;

/** Settings, shop, skins, daily gift, lucky spin, season, gift box, rate us, coming soon; then their rules. */
public class MetaJobsTest {
    /**
     * Set once in start, after the game has loaded; ScreenManager does not exist before that.
     */
    private static ScreenManager sm;
    /**
     * Written by the showLevelUI callback and polled by waitUntil, both on the render thread, so
     * no extra synchronisation is needed.
     */
    private static boolean onMap;

    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
        sm = ScreenManager.getInstance();
    }

    /** A player past the tutorial levels, on the map, with coins, no claims and a free spin. */
    @Before
    public void onMap() throws Exception {
        GameHarness.run(() -> {
            UserData u = UserData.get();
            u.firstLoginGamePlay = false;
            u.maxLevel = 8;
            u.money = 1000;
            // Zeroed claim times make the daily gift collectable and the spin free; dailyGiftDays
            // and spinCooldown assert both of these at their start.
            u.dailyGift.last_getted = 0;
            u.dailyGift.count_getted = 0;
            u.spinGift.last_getted = 0;
            u.seasonGift.ballCollected = 0;
            u.seasonGift.rewardCollected.clear();
            // Saving the reset state gives saved() the same baseline as the live data, so
            // saved-value checks only see this test's changes.
            u.save();
            // Cleared before the screen change, so the wait below only passes on this test's
            // callback and not on a flag left from an earlier test.
            onMap = false;
            sm.showLevelUI(false, () -> onMap = true);
        });
        GameHarness.waitUntil(10, () -> onMap);
    }

    /**
     * Depth-first search that returns the first Label whose whole text equals the given text, or
     * null when none matches. Because the match is exact, "CLAIM" never matches "CLAIM x2".
     */
    private static Label label(Actor a, String text) {
        if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return (Label) a;
        if (a instanceof Group) {
            for (Actor c : ((Group) a).getChildren()) {
                Label l = label(c, text);
                if (l != null) return l;
            }
        }
        return null;
    }

    /**
     * A popup counts as shown while it is attached to a stage. Tests poll the negation after
     * closing a popup before they open it again.
     */
    private static boolean shown(Actor popup) {
        return popup.getStage() != null;
    }

    /**
     * Reads the "userData" entry from storage again on every call, so a value here proves it was
     * saved and not just changed in memory.
     */
    private static UserData saved() {
        return DataSave.getNewOrFromData("userData", UserData.class);
    }

    /**
     * Toasts are looked for as a label anywhere under the top layer.
     */
    private static boolean toast(String text) {
        return label(StageManager.getInstance().getTopLayer(), text) != null;
    }

    /** Picking a language re-translates bound labels and is saved. */
    @Test
    public void languageSwitchesAndIsSaved() throws Exception {
        tap(sm.mapUI.settingButton);
        pickLanguage("FRANÇAIS");
        assertEquals("fr", saved().language);
        run(() -> {
            // An assertion failing inside run is rethrown from the task's get as an exception, so
            // it still fails the test.
            assertNotNull(label(sm.settingUI.settingsContent, "FRANÇAIS"));
            assertNotNull(label(sm.mapUI, "BOUTIQUE"));
        });
        pickLanguage("ENGLISH");
        run(() -> {
            assertNotNull(label(sm.mapUI, "SHOP"));
            sm.settingUI.hide();
        });
        assertEquals("en", saved().language);
    }

    /** Opens the settings' language list with its arrow, once it has closed, and taps the language's row. */
    private static void pickLanguage(String name) throws Exception {
        GameHarness.waitUntil(2, () -> !sm.settingUI.languageTable.isVisible());
        // The arrow has no name, so it is found by its texture region.
        tap(call(() -> ItemsSupport.find(sm.settingUI, ItemsSupport.region("Triangle 2"))));
        // The row's first child is tapped, not the label; the label's parent is the row.
        tap(call(() -> label(sm.settingUI.languageTable, name).getParent().getChild(0)));
    }

    /** Shop rows list iap.csv with prices; the store answers unpaid, nothing is granted, the player is told. */
    @Test
    public void shopPurchaseIsUnpaid() throws Exception {
        // Item counts are snapshotted as text, so any change caused by the unpaid purchase shows
        // up as a string mismatch.
        String items = UserData.get().mapItem.toString();
        tap(call(() -> sm.mapUI.findActor("btnShop")));
        assertEquals("1.99USD", call(() -> sm.shopUI.items.first().buyButton.label.getText().toString()));
        tap(call(() -> sm.shopUI.items.first().buyButton));
        // Gives the store's answer and the toast time to arrive before the checks.
        GameHarness.idle(0.3f);
        run(() -> {
            assertTrue(toast("Purchase not completed"));
            // Still the 1000 coins that onMap set.
            assertEquals(1000, UserData.get().money);
            assertEquals(items, UserData.get().mapItem.toString());
            sm.shopUI.hide();
        });
    }

    /** GET SKIN needs the ad (never rewarded); an owned skin is used, saved and worn by the shooter. */
    @Test
    public void skinIsUsedByShooter() throws Exception {
        tap(call(() -> sm.mapUI.findActor("btnSkin")));
        tap(sm.buySkinUI.skinTab);
        tap(call(() -> label(sm.buySkinUI.skinList, "GET SKIN").getParent()));
        GameHarness.idle(0.3f);
        run(() -> {
            // Only the starting skin is owned, because the ad behind GET SKIN never rewards.
            assertEquals(1, UserData.get().skinData.onwedSkinId.size);
            // Grants skin 2 directly; refreshLists then rebuilds the lists so the skin appears
            // under the owned tab.
            RewardGranter.unlockSkin(2);
            sm.buySkinUI.refreshLists();
        });
        tap(sm.buySkinUI.ownedTab);
        // The last child of the skin's row is tapped as its use control.
        tap(call(() -> label(sm.buySkinUI.ownedList, "BLUE SHIBA").getParent().getChildren().peek()));
        run(() -> {
            assertEquals(2, saved().skinData.choosingSkinId);
            assertFalse(label(sm.buySkinUI.ownedList, "BLUE SHIBA").getParent().getChildren().peek().isVisible());
            // The shooter is told to re-read the chosen skin before its skeleton's skin name is
            // checked.
            GameContext.getInstance().shooter.updateSkinName();
            assertEquals("skin_2", GameContext.getInstance().shooter.shibaAnim.getActor().getSkeleton().getSkin().getName());
            // Puts the choice back to skin 0 for the tests that follow in the same JVM.
            RewardGranter.selectSkin(0);
            sm.buySkinUI.hide();
        });
    }

    /** The day's gift is granted once; the next day's gift comes on the next day. */
    @Test
    public void dailyGiftOncePerDay() throws Exception {
        run(() -> sm.dailyGiftUI.show());
        tap(sm.dailyGiftUI.collectButton);
        GameHarness.waitUntil(3, () -> !shown(sm.dailyGiftUI));
        run(() -> {
            // The first claim adds 100 coins: 1000 becomes 1100.
            assertEquals(1100, UserData.get().money);
            sm.dailyGiftUI.show();
            assertFalse(sm.dailyGiftUI.collectButton.isVisible());
            sm.dailyGiftUI.hide();
            // Moving the last claim back one day makes the next day's gift collectable without any
            // waiting.
            UserData.get().dailyGift.last_getted -= DailyRewardProgress.DAY_MILLIS;
        });
        // The popup must be off the stage before it is shown again.
        GameHarness.waitUntil(3, () -> !shown(sm.dailyGiftUI));
        run(() -> sm.dailyGiftUI.show());
        tap(sm.dailyGiftUI.collectButton);
        // The second day adds 150: 1100 becomes 1250, and two claims are counted.
        assertEquals(1250, saved().money);
        assertEquals(2, saved().dailyGift.count_getted);
    }

    /** Locked below its level; then a spin lands on a table reward, grants it and starts the wait. */
    @Test
    public void luckySpinGrantsAndWaits() throws Exception {
        // One level below the unlock level, so the tap must be refused.
        run(() -> UserData.get().maxLevel = BoardConfig.luckySpinLevel - 1);
        tap(sm.mapUI.luckySpinButton);
        run(() -> {
            assertFalse(shown(sm.luckySpinUI));
            assertTrue(toast("UNLOCK AT LEVEL " + BoardConfig.luckySpinLevel));
            UserData.get().maxLevel = BoardConfig.luckySpinLevel;
        });
        tap(sm.mapUI.luckySpinButton);
        tap(sm.luckySpinUI.spinButton);
        // The ad popup appears once the wheel has stopped.
        GameHarness.waitUntil(10, () -> shown(sm.luckySpinAdUI));
        // Copy of the item counts, taken before the reward is collected.
        IntIntMap before = new IntIntMap(UserData.get().mapItem);
        // The expected reward is read from the wheel's final rotation: the sector index plus one
        // is used as the reward DTO id.
        LuckySpinRewards.RewardEntry won = call(() -> LuckySpinRewards.of(LuckySpinRewardDTO
                .getDtoById(LuckySpinPopup.sectorAt(sm.luckySpinUI.wheelGroup.getRotation()) + 1).reward));
        assertNotNull(call(() -> label(sm.luckySpinAdUI, "x" + won.amount)));
        tap(call(() -> label(sm.luckySpinAdUI, "COLLECT").getParent()));
        float rotation = call(() -> {
            // Coin rewards go to money; every other kind goes to the item's count.
            if (won.type == LuckySpinRewards.RewardEntry.RewardType.COIN) assertEquals(1000 + won.amount, UserData.get().money);
            else assertEquals(before.get(won.itemId, 0) + won.amount, UserData.get().mapItem.get(won.itemId, 0));
            assertFalse(SpinWheelConfig.instance.hasFreeSpin());
            return sm.luckySpinUI.wheelGroup.getRotation();
        });
        GameHarness.waitUntil(3, () -> !shown(sm.luckySpinAdUI));
        // touch, not tap: the button is pressed during the cooldown whatever is drawn over it, and
        // the wheel must not move.
        GameHarness.touch(sm.luckySpinUI.spinButton);
        run(() -> {
            // A delta of 0 requires the rotation to be exactly unchanged.
            assertEquals(rotation, sm.luckySpinUI.wheelGroup.getRotation(), 0);
            assertFalse(sm.luckySpinUI.wheelGroup.hasActions());
            sm.luckySpinUI.hide();
        });
        assertTrue(saved().spinGift.last_getted > 0);
        // once the wait is over, the popup's spin button spins again
        run(() -> UserData.get().spinGift.last_getted -= SpinWheelConfig.cooldownMillis);
        GameHarness.waitUntil(3, () -> !shown(sm.luckySpinUI));
        tap(sm.mapUI.luckySpinButton);
        tap(sm.luckySpinUI.spinButton);
        GameHarness.waitUntil(10, () -> shown(sm.luckySpinAdUI));
        tap(call(() -> label(sm.luckySpinAdUI, "COLLECT").getParent()));
        run(() -> sm.luckySpinUI.hide());
    }

    /** Locked below its level; collected balls reach rewards, each collected once. */
    @Test
    public void seasonRewardsCollectedOnce() throws Exception {
        run(() -> {
            UserData.get().maxLevel = BoardConfig.seasonLevel - 1;
            // Lock states are refreshed so the season button reflects the lowered level before it
            // is tapped.
            sm.mapUI.refreshLockStates();
        });
        tap(sm.mapUI.seasonButton);
        run(() -> {
            assertFalse(shown(sm.seasonUI));
            UserData.get().maxLevel = BoardConfig.seasonLevel;
            // 130 collected balls reach the first two rewards but not the third, as the checks
            // below expect.
            UserData.get().seasonGift.ballCollected = 130;
            sm.mapUI.refreshLockStates();
        });
        tap(sm.mapUI.seasonButton);
        int item1 = call(() -> {
            assertTrue(shown(sm.seasonUI));
            assertTrue(SeasonPopup.hasCollectableReward());
            // Count of item 1 before collecting, for the collect-all check.
            return UserData.get().mapItem.get(1, 0);
        });
        tap(call(() -> sm.seasonUI.rewardItems.get(0).collectButton));
        run(() -> {
            // The first reward adds 100 coins: 1000 becomes 1100.
            assertEquals(1100, UserData.get().money);
            assertFalse(sm.seasonUI.rewardItems.get(0).collectButton.isVisible());
        });
        tap(sm.seasonUI.collectAllButton);
        run(() -> {
            assertEquals(item1 + 1, UserData.get().mapItem.get(1, 0));
            assertFalse(SeasonPopup.hasCollectableReward());
            // The third reward stays out of reach at 130 balls.
            assertFalse(sm.seasonUI.rewardItems.get(2).canCollect());
            sm.seasonUI.hide();
        });
        assertEquals(1100, saved().money);
        assertEquals(item1 + 1, saved().mapItem.get(1, 0));
    }

    /** The level chest's gift is shown and granted once; x2 needs the ad, so only the plain claim grants. */
    @Test
    public void giftBoxGrantsOnce() throws Exception {
        // Opens the chest popup directly, without playing a level to win.
        GameHarness.run(() -> sm.winUI.collectChest());
        GameHarness.waitUntil(5, () -> label(sm.chestRewardUI, "CLAIM") != null);
        String before = UserData.get().mapItem.toString();
        // The x2 claim is tapped first; its ad never rewards, so nothing may change.
        tap(call(() -> label(sm.chestRewardUI, "CLAIM x2").getParent()));
        GameHarness.idle(0.3f);
        LuckySpinRewards.RewardEntry gift = call(() -> sm.chestRewardUI.reward);
        int had = call(() -> {
            assertEquals(1000, UserData.get().money);
            assertEquals(before, UserData.get().mapItem.toString());
            // Records the current count of whatever the gift grants, so the plain claim can be
            // checked against it.
            return gift.type == LuckySpinRewards.RewardEntry.RewardType.COIN ? UserData.get().money : UserData.get().mapItem.get(gift.itemId, 0);
        });
        tap(call(() -> label(sm.chestRewardUI, "CLAIM").getParent()));
        run(() -> {
            int has = gift.type == LuckySpinRewards.RewardEntry.RewardType.COIN ? UserData.get().money : UserData.get().mapItem.get(gift.itemId, 0);
            assertEquals(had + gift.amount, has);
        });
        GameHarness.waitUntil(3, () -> !shown(sm.chestRewardUI));
        // The chest is marked as collected at the player's furthest level.
        assertEquals(UserData.get().maxLevel, saved().chestCollectedLevel);
    }

    /** The rate button asks the platform to open the store. */
    @Test
    public void rateOpensStore() throws Exception {
        run(() -> sm.ratingUI.show());
        tap(call(() -> label(sm.ratingUI, "RATE").getParent()));
        run(() -> sm.ratingUI.hide());
        // The platform bridge logs each request; the latest one must be the store link.
        assertTrue(GameHarness.bridge.log.peek().startsWith("store: market://"));
    }

    /** A level past the last one shows the coming-soon popup; a locked season tells the player. */
    @Test
    public void comingSoonAndToast() throws Exception {
        GameHarness.run(() -> {
            // One past the last level, which has no board to open.
            UserData.get().maxLevel = BoardConfig.levelCount + 1;
            app.screen.LevelMapScreen.openLevel(BoardConfig.levelCount + 1);
            assertTrue(shown(sm.comingSoonUI));
            assertNotNull(label(sm.comingSoonUI, "LEVEL " + (BoardConfig.levelCount + 1)));
            assertNotNull(label(sm.comingSoonUI, "Coming soon"));
            sm.comingSoonUI.hide();
            // Level 1 is below the season level, so tapping the season button shows its lock
            // toast.
            UserData.get().maxLevel = 1;
            sm.mapUI.refreshLockStates();
        });
        tap(sm.mapUI.seasonButton);
        assertTrue(call(() -> toast("UNLOCK LV." + BoardConfig.seasonLevel)));
    }

    // rules

    /** Reward strings, pack grants, paying with coins (refused when short) and skin ownership, all saved. */
    @Test
    public void rewardsAndSaves() throws Exception {
        GameHarness.run(() -> {
            int item3 = UserData.get().mapItem.get(3, 0);
            // Grants 500 coins and 2 of item 3, so money goes from 1000 to 1500.
            RewardGranter.grant(LuckySpinRewards.parse("c_500, i3_2"));
            assertEquals(150, LuckySpinRewards.rollReward("c_3").amount);
            boolean[] paid = {false};
            // 1501 is one more than the 1500 held, so payment is refused and the callback does not
            // run; exactly 1500 is accepted and leaves 0.
            RewardGranter.spendCoins(1501, () -> paid[0] = true);
            assertFalse(paid[0]);
            assertTrue(toast("Not enough coins!"));
            RewardGranter.spendCoins(1500, () -> paid[0] = true);
            assertTrue(paid[0]);
            assertEquals(item3 + 2, saved().mapItem.get(3, 0));
            // After the payment leaves 0, only the pack and skin grants that follow can account
            // for the saved 500.
            RewardGranter.grantPack(extend.logic.dto.IAPDTO.getDTOByPackId("remove_ads"));
            RewardGranter.unlockSkin(3);
            // Unlocking twice must not duplicate the skin: its first and last index in the owned
            // list are the same.
            RewardGranter.unlockSkin(3);
        });
        UserData s = saved();
        assertEquals(500, s.money);
        assertTrue(s.noAds);
        assertEquals(s.skinData.onwedSkinId.indexOf(3, false), s.skinData.onwedSkinId.lastIndexOf(3, false));
        assertTrue(s.skinData.onwedSkinId.contains(3, false));
    }

    /** One claim per local day, the next day on the next calendar day, and day 7 wraps to day 1. */
    @Test
    public void dailyGiftDays() throws Exception {
        GameHarness.run(() -> {
            DailyRewardProgress daily = DailyRewardProgress.instance;
            assertTrue(daily.isCollectable());
            // Marks today's claim.
            daily.setClaimedDay(1);
            assertFalse(daily.isCollectable());
            assertEquals(1, daily.lastClaimedDay());
            java.util.Calendar midnight = java.util.Calendar.getInstance();
            midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
            midnight.set(java.util.Calendar.MINUTE, 0);
            // Minutes are set to zero but seconds are not, so "midnight" may be up to a minute
            // late; 60 seconds earlier is still yesterday. That proves the rule uses calendar days
            // and not 24 hours.
            UserData.get().dailyGift.last_getted = midnight.getTimeInMillis() - 60_000;
            assertTrue(daily.isCollectable());
            UserData.get().dailyGift.count_getted = 6;
            daily.setClaimedDay(7);
            // A count of 6 followed by a day-7 claim wraps the claimed count to 0, while the saved
            // raw count becomes 7.
            assertEquals(0, daily.claimedCount());
        });
        assertEquals(7, saved().dailyGift.count_getted);
    }

    /** A spin starts the cooldown; the free spin is back once it has passed. */
    @Test
    public void spinCooldown() throws Exception {
        GameHarness.run(() -> {
            assertTrue(SpinWheelConfig.instance.hasFreeSpin());
            // Starts the cooldown from now.
            SpinWheelConfig.control.reset();
            assertFalse(SpinWheelConfig.control.canSpin());
            long left = SpinWheelConfig.control.getRemainingMillis();
            // The remaining time is allowed up to one second below the full cooldown, to cover the
            // time between reset and the read.
            assertTrue(left > SpinWheelConfig.cooldownMillis - 1000 && left <= SpinWheelConfig.cooldownMillis);
            UserData.get().spinGift.last_getted -= SpinWheelConfig.cooldownMillis;
            assertTrue(SpinWheelConfig.instance.hasFreeSpin());
            assertEquals(0, SpinWheelConfig.control.getRemainingMillis());
        });
    }

    /** The track follows the balls; rewards are collected once; an expired season starts over. */
    @Test
    public void seasonProgress() throws Exception {
        GameHarness.run(() -> {
            UserData.get().maxLevel = BoardConfig.seasonLevel;
            UserData.get().seasonGift.ballCollected = 130;
            assertEquals(3, SeasonPopup.findCurrentSeason().id);
            assertEquals(0.65f, SeasonPopup.getProgress(SeasonPopup.findCurrentSeason()), 1e-4f);
            sm.seasonUI.collectRewards();
            // A second collect grants nothing more: money stays at 1000 + 100.
            sm.seasonUI.collectRewards();
            assertEquals(1100, UserData.get().money);
            UserData.get().seasonGift.ballCollected = 200;
            assertTrue(sm.seasonUI.rewardItems.get(2).canCollect());
            int count = UserData.get().seasonGift.seasonCount;
            // Moves the season start back by its duration (seconds turned into milliseconds) plus
            // one second, so checkNewSeason sees it as expired.
            UserData.get().seasonGift.seasonStartTime -= (long) (BoardConfig.seasonDuration * 1000) + 1000;
            UserData.get().seasonGift.checkNewSeason();
            assertEquals(count + 1, UserData.get().seasonGift.seasonCount);
            assertFalse(sm.seasonUI.rewardItems.get(0).canCollect());
        });
        // The new season starts with no collected balls, and that reset is saved.
        assertEquals(0, saved().seasonGift.ballCollected);
    }
}
