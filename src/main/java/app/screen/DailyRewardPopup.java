package app.screen;

import com.badlogic.gdx.utils.Array;

import e.c.a.b0.a.b_2;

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
    public Array<DailyRewardItem> dailyRewards;
    public UiButton collectButton;

    @Override
    public void buildUi() {
        super.buildUi();
        this.content.f1(0, -60);

        UiFactory.image("Board_daily reward").parent(this).scale(1.0f).pos(5, 140).build();
        // popup title
        UiFactory.image("Popup_tilte_big").parent(this).pos(0, 450).build();
        UiFactory.fontLabel("DAILY REWARD", Fonts.titleFont).parent(this).pos(0, 440).fontScale(0.7f).build();

        final e.c.a.b0.a.e_2 g = (e.c.a.b0.a.e_2) UiFactory.group().parent(this).build();
        this.dailyRewards = new Array<>();
        // Seven slots in three columns: x is -173, 3 or 179, and y is 240, 60 or -120. The seventh
        // slot (i == 6) is recentred at x 0.
        for (int i = 0; i < 7; i++) {
            DailyRewardItem item = (DailyRewardItem) UiFactory
                    .wrap(i == 6 ? new LastDayRewardItem() : new DailyRewardItem())
                    .parent(g)
                    .pos(-173 + 176 * (i % 3), 240 - 180 * (i / 3))
                    .build();
            if (i == 6){
                UiFactory.wrap(item).posX(0f);
            }
            // Slot i uses the 1-based DTO id i + 1. buildDayLabel creates darkOverlay and
            // tickIcon, which updateDays needs.
            item.setReward(DailyRewardDTO.getDtoById(i + 1)).buildRewards().buildDayLabel();
            this.dailyRewards.add(item);
        }

        this.collectButton = (UiButton) UiFactory
                .defaultTextButton("btn_blue", "Collect")
                .parent(this)
                .pos(0, -370)
                .name("btnCollect")
                .onClick(this::onCollectClicked)
                .build();
        UiFactory.wrap(collectButton.label).font(Fonts.buttonFont);

        ScreenUtil.bindButtons(this, dailyRewards.toArray(b_2.class));
    }

    @Override
    public void onShow() {
        super.onShow();
        this.refreshDays();
    }

    public final void updateDays() {
        collectButton.q1(DailyRewardProgress.instance.isCollectable());
        boolean collectable = canCollect();
        // Treated as the slot index of the next day. For example, a count of 2 darkens and ticks
        // days 1 and 2 and highlights day 3 when collectable.
        int lastClaimedDayIndex = DailyRewardProgress.instance.claimedCount();
        boolean hasMarkedNextReward = false;

        for (int i = 0; i < 7; i++) {
            DailyRewardItem item = dailyRewards.get(i);
            item.reset();
            item.setClaimedState(i < lastClaimedDayIndex);
            item.f0();
            if (collectable && !hasMarkedNextReward && i == lastClaimedDayIndex) {
                // markClaimed here highlights the next day to collect, not one already claimed. At
                // most one slot is marked.
                item.markClaimed();
                hasMarkedNextReward = true;
            }
        }
    }

    // reward
    public final void collectReward() {
        // When nothing is collectable, the popup just closes.
        if (DailyRewardProgress.instance.isCollectable()) {
            // The DTO id comes from lastClaimedDay() + 1, while updateDays uses claimedCount() for
            // the slot. Both must point at the same day.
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
        // Progress is written before the rewards are granted and the days refreshed.
        DailyRewardProgress.instance.setClaimedDay(dailyRewardDTO.id);
        final Array<LuckySpinRewards.RewardEntry> rewards = LuckySpinRewards.getRewards(dailyRewardDTO.reward);
        RewardGranter.claimRewards(rewards);
        this.refreshDays();
    }

    public void refreshDays() {
        this.updateDays();
    }

    public static class LastDayRewardItem extends DailyRewardItem {
        public LastDayRewardItem() {
            this.E1();
            UiFactory.image("popup_day_2").parent(this).build();
        }

        @Override
        public DailyRewardItem buildRewards() {
            final Array<LuckySpinRewards.RewardEntry> rewards = LuckySpinRewards.getRewards(dailyReward.reward);
            for (int i = 0; i < rewards.size; i++) {
                LuckySpinRewards.RewardEntry entry = rewards.get(i);
                b_2 image = (b_2) UiFactory.image(entry.type == LuckySpinRewards.RewardEntry.RewardType.COIN ? "COIN_ICON" : entry.iconName()).parent(this).scale(0.8f).pos(-130f + 130f * i, 10f).build();
                UiFactory.fontLabel("x" + entry.amount, Fonts.strokeFont).parent(this).centerOn(image).color(e.c.a.x.b_2.t).shiftY(-35f).fontScale(0.8f).build();
            }
            return this;
        }

        @Override
        public DailyRewardItem buildDayLabel() {
            super.buildDayLabel();
            this.darkOverlay.S0();
            this.tickIcon.O0(0f, -20f);
            return this;
        }
    }

    public static class DailyRewardItem extends UiGroup {
        public b_2 greenPopup;
        public b_2 darkOverlay;
        public b_2 tickIcon;
        public DailyRewardDTO dailyReward;

        public DailyRewardItem() {
            UiFactory.image("popup_day").parent(this).build();
            this.greenPopup = (b_2) UiFactory.image("popup_day_green").parent(this).build();
        }

        public DailyRewardItem setReward(DailyRewardDTO dto) {
            this.dailyReward = dto;
            return this;
        }

        public void markClaimed() {
            this.f0();
            this.greenPopup.q1(true);
        }

        public DailyRewardItem buildRewards() {
            // The icon comes from the day id, so day 3 uses "coin_3".
            b_2 image = (b_2) UiFactory.image("coin_" + dailyReward.id).parent(this).scale(0.4f).pos(0f, 0).build();
            final Array<LuckySpinRewards.RewardEntry> rewards = LuckySpinRewards.getRewards(dailyReward.reward);
            String text = "";
            for (int i = 0; i < rewards.size; i++) {
                LuckySpinRewards.RewardEntry entry = rewards.get(i);
                // Two entries of 100 and 2 give "x100 x2 ", with a trailing space.
                text += "x" + entry.amount + " ";
            }
            UiFactory.fontLabel(text, Fonts.strokeFont).parent(this).centerOn(image).shiftY(-40f).fontScale(0.7f).color(e.c.a.x.b_2.t).build();
            return this;
        }

        public DailyRewardItem buildDayLabel() {
            final e.c.a.b0.a.k.g_2 day = (e.c.a.b0.a.k.g_2) UiFactory.label("DAY " + dailyReward.id).parent(this).color(ColorUtil.fromHex("63230e")).fontScale(0.7f).pos(0f, 55f).build();
            day.v1(1);
            // dark
            this.darkOverlay = (b_2) UiFactory.image("popuop_day_dark").parent(this).build();
            this.tickIcon = (b_2) UiFactory.image("tick").parent(this).pos(0f, 0f).build();
            return this;
        }

        // shows the dark overlay and tick on a day that was already claimed
        public void setClaimedState(boolean isClaimed) {
            // Passing false changes nothing. updateDays calls reset first so earlier state is
            // cleared.
            if (isClaimed) {
                this.darkOverlay.q1(true);
                this.tickIcon.q1(true);
            }
        }

        public void reset() {
            this.greenPopup.q1(false);
            this.tickIcon.q1(false);
            this.darkOverlay.q1(false);
        }
    }
}
