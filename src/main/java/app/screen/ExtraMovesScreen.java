/*
 * Popup for when the player runs out of moves, offering a rewarded ad, a coin purchase, or ending
 * the level. The ad and coin paths both finish in resumeGame, which posts GAME_RESUME on the event
 * bus and then hides the popup. The close button instead hides it, shows the lose screen with a
 * random lose animation and reports a failed level to analytics. buildUi sets coinCost, so it must
 * run before the buy button can charge anything.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.input.BackHandler;
import app.navigation.Analytics;
import app.navigation.ScreenManager;
import app.sound.SoundManager;
import app.util.ScreenUtil;
import app.util.RewardGranter;
import app.event.EventBus;
import app.event.EventType;
import app.util.UiUtil;

import engine.core.ui.UiFactory;
import engine.core.ui.UiButton;
import engine.core.ui.BasePopup;
import engine.core.util.ColorUtil;
import app.screen.widget.PopupDialog;

/**
 * Màn "out of bubble!" — xem ads hoặc trả coin để thêm 10 lượt, hoặc kết thúc màn.
 */
public class ExtraMovesScreen extends BasePopup implements BackHandler {

    public Actor coinButton;
    public int coinCost;

    @Override
    public Action getShowAction() {
        return ScreenUtil.dialogShow();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.dialogHide();
    }

    @Override
    public void buildUi() {
        super.buildUi();

        PopupDialog dialog = UiFactory.of(PopupDialog.create().addLabel("OUT OF BUBBLE!")).addTo(this).get();
        dialog.label.setFontScale(0.5f);
        UiFactory.of(dialog.board).ninePatch("Board_MEDIUM").moveY(-70);
        // The close button leads to onOutOfBubble rather than a plain hide, so dismissing the
        // popup ends the level as lost.
        UiFactory.of(dialog.closeButton).onClick(this::onOutOfBubble);

        UiFactory.image("GET 10 MOVE_ICON").addTo(this).position(0, 50).get();
        UiFactory.label("GET MORE 10 MOVES").addTo(this).color(ColorUtil.fromHex("63230e")).fontScale(0.6f)
                .wrap(true).size(380, 150).centerAt(0, -50).touchable(false);

        // Free option — xem ad reward
        UiButton freeButton = UiFactory.textButton("btn_blue", "FREE", Fonts.buttonFont)
                .addTo(this).name("btnFree").scale(0.8f).centerAt(0, -130).onClick(this::showAd).get();
        freeButton.label.moveBy(20, 0);
        UiFactory.image("icon_ADS").addTo(freeButton).position(-55, 0).get();
        UiFactory.of(freeButton.label).moveX(10).fontScale(0.8f);

        // Coin option
        coinCost = 150;
        // coinCost is assigned before the button is built, so the label shows the same value that
        // buyWithCoins passes to spendCoins (150 here).
        UiButton buyButton = UiFactory.textButton("Btn_green", String.valueOf(coinCost), Fonts.buttonFont)
                .addTo(this).name("btnBuy").scale(0.8f).centerAt(0, -210).onClick(this::buyWithCoins).get();
        coinButton = buyButton;
        UiFactory.image("COIN_ICON").addTo(buyButton).position(-60, 0).get();
        UiFactory.of(buyButton.label).moveX(10);

        ScreenUtil.setupWithSounds(this,
                SoundManager.getInstance().loseSound,
                SoundManager.getInstance().popupOpenSound);
    }

    /** Xem quảng cáo thưởng rồi tiếp tục màn. */
    private void showAd() {
        // Only the second callback is wired to anything here; it runs onAdWatched, which resumes
        // the game.
        UiUtil.showRewardedAd(() -> {}, this::onAdWatched);
    }

    private void onAdWatched() {
        resumeGame();
    }

    /** Trả coin rồi tiếp tục màn. */
    public final void buyWithCoins() {
        // onPurchased is passed as the callback, so resuming happens through RewardGranter rather
        // than directly here.
        RewardGranter.spendCoins(coinCost, this::onPurchased);
    }

    private void onPurchased() {
        resumeGame();
    }

    public final void resumeGame() {
        // The resume event is posted before the popup starts hiding, so listeners react without
        // waiting for the hide action.
        EventBus.post(EventType.GAME_RESUME);
        hide();
    }

    /** Kết thúc màn: đóng popup, hiện màn thua. */
    private void onOutOfBubble() {
        hide();
        ScreenManager.getInstance().loseUI.playRandomLose().show();
        Analytics.trackLevelFailed();
    }

    /**
     * The body is empty, so a back press leaves the popup open until one of its buttons is used.
     */
    @Override
    public void onBack() {
    }
}
