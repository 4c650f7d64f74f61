/*
 * Offers a revival when an endless run ends: closing gives up, while a rewarded ad or a 150-coin
 * payment revives. giveUp chooses the next popup by mode, showing the fail popup in challenge mode
 * and otherwise the end popup with a refreshed score. revive hides this popup and resumes the
 * endless game.
 */
package app.popup;

import com.badlogic.gdx.utils.Align;

import app.booster2.endless.EndlessMode;
import app.util.RewardGranter;
import app.navigation.ScreenManager;
import app.screen.Fonts;
import app.util.UiUtil;
import engine.core.util.ColorUtil;
import engine.core.ui.BasePopup;
import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;

public class RevivePopup extends BasePopup {

    private void onCloseClicked() {
        giveUp();
    }

    private void onAdRewarded() {
        revive();
    }

    private void onFreeReviveClicked() {
        // Only the second callback revives; the first does nothing.
        UiUtil.showRewardedAd(() -> {}, () -> onAdRewarded());
    }

    private void onCoinReviveFinished() { revive(); }

    private void reviveWithCoins(int coins) {
        // Once spending completes, the callback revives through revive.
        RewardGranter.spendCoins(coins, () -> onCoinReviveFinished());
    }

    @Override
    public void buildUi() {
        super.buildUi();

        UiFactory.image("Board_endless")
                .parent(this)
                .pos(-10, 0)
                .get();

        UiFactory.button("Btn_X")
                .parent(this)
                .pos(270, 200)
                .onClick(() -> onCloseClicked())
                .get();

        UiFactory.image("Popup_tilte_endless")
                .parent(this)
                .pos(0, 230)
                .get();

        UiFactory.fontLabel("REVIVAL", Fonts.title)
                .parent(this)
                .pos(0, 230)
                .get();

        UiFactory.image("icon_revival")
                .parent(this)
                .pos(0, 80)
                .get();

        UiFactory.label("WATCH AD TO REVIVE")
                .parent(this)
                .pos(0, 0)
                .color(ColorUtil.fromHex("63230e"))
                .fontScale(0.4f)
                .get();

        final UiButton freeButton = UiFactory.textButton("Btn_green", "FREE", Fonts.button)
                .parent(this)
                .pos(0, -80)
                .onClick(() -> onFreeReviveClicked())
                .get();

        // The icon sits 20 units in from the button's left edge, vertically centred; the label is
        // moved right 30 units to clear it.
        UiFactory.image("icon_ADS")
                .parent(freeButton)
                .alignPos(20, freeButton.getHeight()/2f, Align.left)
                .get();

        UiFactory.of(freeButton.label)
                .moveX(30)
                .fontScale(0.8f);

        // The same value is the button's text and the amount spent, so the label always matches
        // the cost.
        final int reviveCoins = 150;

        final UiButton reviveButton = UiFactory.textButton("btn_blue", "" + reviveCoins, Fonts.button)
                .parent(this)
                .pos(0, -180)
                .onClick(() -> reviveWithCoins(reviveCoins))
                .get();

        reviveButton.label.moveBy(20, 0);

        // A click on the coin icon reaches the blue button's own handler, so it spends the coins
        // once.
        UiFactory.image("COIN_ICON")
                .parent(reviveButton)
                .localPos(0, 0)
                .moveX(-60)
                .get();
    }

    public void giveUp() {
        hide();

        // Challenge runs end on the fail popup, while plain endless runs end on the score screen
        // with the score read fresh.
        if (EndlessMode.get().isChallengeMode()) {
            ScreenManager.get().failPopup.show();
        } else {
            ScreenManager.get().endPopup.refreshScoreLabel().show();
        }
    }

    public void revive() {
        // The popup is hidden before the endless game revives, so play resumes with the popup
        // already closed.
        hide();
        EndlessMode.get().revive();
    }

}
