/*
 * Shows a seven-day reward calendar and grants the next day's reward when Collect is pressed.
 * buildUi creates one DailyRewardItem per day from DailyRewardDTO ids 1 to 7, with a
 * LastDayRewardItem for the seventh. Each show calls refreshDays, which resets every slot and
 * repaints it from DailyRewardProgress.instance. collectReward looks up the next DTO, and
 * grantReward stores the claim, pays out the parsed reward entries through RewardGranter and
 * repaints before the popup hides.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import extend.logic.dto.DailyRewardDTO;

import app.save.DailyRewardProgress;
import app.util.RewardGranter;
import app.util.ScreenUtil;
import app.util.LuckySpinRewards;

import engine.core.ui.BasePopup;
import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.ColorUtil;

public class DailyRewardPopup extends BasePopup {
    /**
     * Seven slots in day order. Index i holds the item for DTO id i + 1, and updateDays reads the
     * slots by that index.
     */
    public Array<DailyRewardItem> dailyRewards;
    /**
     * Visible only while DailyRewardProgress reports a collectable reward, and updateDays sets
     * this on every refresh.
     */
    public UiButton collectButton;

    @Override
    public void buildUi() {
        super.buildUi();
        this.content.setPosition(0, -60);

        UiFactory.image("Board_daily reward").parent(this).scale(1.0f).pos(5, 140).build();
        // popup title
        UiFactory.image("Popup_tilte_big").parent(this).pos(0, 450).build();
        UiFactory.fontLabel("DAILY REWARD", Fonts.titleFont).parent(this).pos(0, 440).fontScale(0.7f).build();

        final Group g = UiFactory.group().parent(this).build();
        this.dailyRewards = new Array<>();
        // Lays the slots out three to a row, 176 apart, with each row 180 lower: i = 0 lands at
        // (-173, 240), i = 4 at (3, 60) and i = 6 at (-173, -120) before it is centred.
        for (int i = 0; i < 7; i++) {
            DailyRewardItem item = UiFactory
                    .wrap(i == 6 ? new LastDayRewardItem() : new DailyRewardItem())
                    .parent(g)
                    .pos(-173 + 176 * (i % 3), 240 - 180 * (i / 3))
                    .build();
            // The seventh slot is alone on its row, so it is moved to x = 0.
            if (i == 6){
                UiFactory.wrap(item).posX(0f);
            }
            // Order matters here. buildRewards and buildDayLabel both read dailyReward, and
            // buildDayLabel creates the overlay and tick that reset and setClaimedState use later.
            item.setReward(DailyRewardDTO.getDtoById(i + 1)).buildRewards().buildDayLabel();
            this.dailyRewards.add(item);
        }

        this.collectButton = UiFactory
                .defaultTextButton("btn_blue", "Collect")
                .parent(this)
                .pos(0, -370)
                .name("btnCollect")
                .onClick(this::onCollectClicked)
                .build();
        UiFactory.wrap(collectButton.label).font(Fonts.buttonFont);

        ScreenUtil.bindButtons(this, dailyRewards.toArray(Actor.class));
    }

    @Override
    public void onShow() {
        super.onShow();
        // Repaints on every show so the slots match any progress saved since the popup was built.
        this.refreshDays();
    }

    public final void updateDays() {
        collectButton.setVisible(DailyRewardProgress.instance.isCollectable());
        boolean collectable = canCollect();
        // Number of days already claimed, which is also the index of the next slot. For example, 3
        // claimed days darkens slots 0 to 2 and makes slot 3 (DAY 4) the candidate.
        int lastClaimedDayIndex = DailyRewardProgress.instance.claimedCount();
        boolean hasMarkedNextReward = false;

        for (int i = 0; i < 7; i++) {
            DailyRewardItem item = dailyRewards.get(i);
            // Reset comes first because setClaimedState only ever turns the overlay and tick on.
            // Without it, a slot would keep an old highlight or tick.
            item.reset();
            item.setClaimedState(i < lastClaimedDayIndex);
            item.clearListeners();
            // Once all seven days are claimed the count is 7, no index matches, and nothing is
            // highlighted.
            if (collectable && !hasMarkedNextReward && i == lastClaimedDayIndex) {
                // The next day to collect is highlighted; at most one slot is.
                item.highlightNext();
                hasMarkedNextReward = true;
            }
        }
    }

    // reward
    public final void collectReward() {
        // The day granted is lastClaimedDay() + 1. When nothing is collectable, no reward is
        // given, but the popup still hides below.
        if (DailyRewardProgress.instance.isCollectable()) {
            grantReward(DailyRewardDTO.getDtoById(DailyRewardProgress.instance.lastClaimedDay() + 1));
        }
        this.hide();
    }

    public static boolean canCollect() {
        return DailyRewardProgress.instance.isCollectable();
    }

    private void onCollectClicked() {
        collectReward();
    }

    public final void grantReward(DailyRewardDTO dailyRewardDTO) {
        // The claim is stored before the payout. The DTO's reward string is then parsed into
        // entries, and each entry is granted.
        DailyRewardProgress.instance.setClaimedDay(dailyRewardDTO.id);
        final Array<LuckySpinRewards.RewardEntry> rewards = LuckySpinRewards.getRewards(dailyRewardDTO.reward);
        RewardGranter.claimRewards(rewards);
        this.refreshDays();
    }

    public void refreshDays() {
        this.updateDays();
    }

    public static class LastDayRewardItem extends DailyRewardItem {
        /**
         * The base constructor has already added the plain background and the green highlight.
         * Clearing the children replaces them with the last-day background.
         */
        public LastDayRewardItem() {
            this.clearChildren();
            UiFactory.image("popup_day_2").parent(this).build();
        }

        @Override
        public DailyRewardItem buildRewards() {
            // Gives each reward entry its own icon and amount label, 130 apart starting at x =
            // -130, so three entries sit at -130, 0 and 130. Coins use the COIN_ICON sprite
            // instead of the entry's icon.
            final Array<LuckySpinRewards.RewardEntry> rewards = LuckySpinRewards.getRewards(dailyReward.reward);
            for (int i = 0; i < rewards.size; i++) {
                LuckySpinRewards.RewardEntry entry = rewards.get(i);
                Actor image = UiFactory.image(entry.type == LuckySpinRewards.RewardEntry.RewardType.COIN ? "COIN_ICON" : entry.iconName()).parent(this).scale(0.8f).pos(-130f + 130f * i, 10f).build();
                UiFactory.fontLabel("x" + entry.amount, Fonts.strokeFont).parent(this).centerOn(image).color(Color.YELLOW).shiftY(-35f).fontScale(0.8f).build();
            }
            return this;
        }

        @Override
        public DailyRewardItem buildDayLabel() {
            super.buildDayLabel();
            // The overlay is removed from the group, so a claimed last day shows only the tick,
            // lowered by 20.
            this.darkOverlay.remove();
            this.tickIcon.moveBy(0f, -20f);
            return this;
        }
    }

    /**
     * One calendar slot made of a background, a green highlight for the next day, a reward icon
     * with amount text, a DAY label, and a dark overlay plus tick for claimed days. The overlay
     * and tick exist only after buildDayLabel has run.
     */
    public static class DailyRewardItem extends UiGroup {
        public Actor greenPopup;
        public Actor darkOverlay;
        public Actor tickIcon;
        public DailyRewardDTO dailyReward;

        public DailyRewardItem() {
            UiFactory.image("popup_day").parent(this).build();
            this.greenPopup = UiFactory.image("popup_day_green").parent(this).build();
        }

        public DailyRewardItem setReward(DailyRewardDTO dto) {
            this.dailyReward = dto;
            return this;
        }

        public void highlightNext() {
            this.clearListeners();
            this.greenPopup.setVisible(true);
        }

        public DailyRewardItem buildRewards() {
            Actor image = UiFactory.image("coin_" + dailyReward.id).parent(this).scale(0.4f).pos(0f, 0).build();
            final Array<LuckySpinRewards.RewardEntry> rewards = LuckySpinRewards.getRewards(dailyReward.reward);
            // All entries' amounts are joined into one label. For example, amounts 100 and 2 give
            // "x100 x2 ".
            String text = "";
            for (int i = 0; i < rewards.size; i++) {
                LuckySpinRewards.RewardEntry entry = rewards.get(i);
                text += "x" + entry.amount + " ";
            }
            UiFactory.fontLabel(text, Fonts.strokeFont).parent(this).centerOn(image).shiftY(-40f).fontScale(0.7f).color(Color.YELLOW).build();
            return this;
        }

        public DailyRewardItem buildDayLabel() {
            final Label day = UiFactory.label("DAY " + dailyReward.id).parent(this).color(ColorUtil.fromHex("63230e")).fontScale(0.7f).pos(0f, 55f).build();
            // Raises the label in draw order above the background. The overlay and tick added next
            // are still drawn after it.
            day.setZIndex(1);
            // dark
            this.darkOverlay = UiFactory.image("popuop_day_dark").parent(this).build();
            this.tickIcon = UiFactory.image("tick").parent(this).pos(0f, 0f).build();
            return this;
        }

        // shows the dark overlay and tick on a day that was already claimed
        public void setClaimedState(boolean isClaimed) {
            // Passing false leaves visibility unchanged, so this relies on reset having hidden
            // both first.
            if (isClaimed) {
                this.darkOverlay.setVisible(true);
                this.tickIcon.setVisible(true);
            }
        }

        /**
         * Hides the highlight, tick and overlay so updateDays can repaint the slot from scratch.
         */
        public void reset() {
            this.greenPopup.setVisible(false);
            this.tickIcon.setVisible(false);
            this.darkOverlay.setVisible(false);
        }
    }
}
