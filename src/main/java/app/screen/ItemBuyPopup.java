/*
 * Offers one item, either free after a rewarded ad or for its coin price. Either way, the item is
 * added through RewardGranter with the SHOP source and the popup hides. buildUi creates the
 * dialog, both buttons and an effect group. setItem then fills the price, title, image and
 * tutorial text from an ItemDTO, and can be called again to show another item. On hide, the
 * optional hide and close callbacks run in that order.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import extend.logic.dto.ItemDTO;

import app.booster2.BoardConfig;
import app.screen.widget.PopupDialog;
import app.util.RewardGranter;
import app.util.ScreenUtil;
import app.util.UiUtil;

import engine.core.ui.BasePopup;
import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;

public class ItemBuyPopup extends BasePopup {
    public ItemDTO item;
    public PopupDialog dialog;
    public UiButton buyButton;
    public int price;
    public Group effectActor;
    public Runnable closeCallback;
    public Runnable hideCallback;

    @Override
    public void buildUi() {
        super.buildUi();
        dialog = UiFactory
                .wrap(PopupDialog.create()
                        .addLabel(""))
                .parent(this)
                .build();
        // The X button routes through closeWithoutCallback, so closing this way skips the hide
        // callback.
        UiFactory.wrap(dialog.closeButton).onClick(this::closeWithoutCallback);

        UiButton btnFree = UiFactory.textButton("Btn_green", "FREE", Fonts.buttonFont).parent(this).name("btnFree").scale(0.8F).pos(0.0F, -90.0F).onClick(this::onFreeClicked).build();
        UiFactory.image("icon_ADS").parent(btnFree).offsetFromCenter(-60.0F, 0.0F).build();
        UiFactory.wrap(btnFree.label).shiftX(30.0F);

        // Placeholder price for the button text, which setItem overwrites a few lines later.
        price = 150;
        buyButton = UiFactory.textButton("btn_blue", price + "", Fonts.buttonFont).parent(this).name("btnBuy").scale(0.8F).pos(0.0F, -170.0F).onClick(this::onBuyClicked).build();
        UiFactory.image("COIN_ICON").parent(buyButton).offsetFromCenter(-60.0F, 0.0F).build();
        UiFactory.wrap(buyButton.label).shiftX(10.0F);
        effectActor = UiFactory.group().parent(this).build();
        // Must run after buyButton, dialog and effectActor are built, because setItem
        // writes to all three.
        setItem(ItemDTO.getDtoById(1));
        ScreenUtil.setupScreen(this);
        ScreenUtil.bindButtons(this, dialog.closeButton, btnFree, buyButton);
    }

    public ItemBuyPopup setItem(ItemDTO dto) {
        price = dto.price;
        buyButton.label.setText("" + price);
        dialog.label.setText(dto.itemType.toString());
        // Removes the previous item's image and text so repeated setItem calls do not stack them.
        effectActor.clear();
        UiFactory.image(dto.texture_reward).parent(effectActor).scale(1f).pos(0f, 90f).build();
        UiFactory.label(dto.tutorial)
                .parent(effectActor)
                .languageKey(dto.getTutorialLanguageKey()).color(ColorUtil.fromHex("63230e")).size(380f, 70f)
                .clip(false)
                .fontScale(0.4F)
                .wrapText(true)
                .pos(0.0F, 0.0F)
                .build();
        item = dto;
        return this;
    }

    @Override
    public Action getShowAction() {
        return ScreenUtil.popInAction();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.popOutAction();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Both callbacks run on every hide, including after a purchase. Only the X-button path
        // clears hideCallback first.
        if (hideCallback != null) hideCallback.run();
        if (closeCallback != null) closeCallback.run();
    }

    private void closeWithoutCallback() {
        // The cleared field stays null, so a hide callback set earlier does not fire on later
        // hides unless it is set again.
        setHideCallback(null);
        hide();
    }

    public void claimItem() {
        RewardGranter.addItem(item.id, BoardConfig.SHOP);
        hide();
    }

    private void onFreeClicked() {
        UiUtil.showRewardedAd(() -> {
        }, this::onAdWatched);
    }

    private void onAdWatched() {
        claimItem();
    }

    public final void onBuyClicked() {
        // The item is claimed only inside the callback handed to spendCoins.
        RewardGranter.spendCoins(price, this::onBuyConfirmed);
    }

    private void onBuyConfirmed() {
        claimItem();
    }

    public ItemBuyPopup setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

    public ItemBuyPopup setHideCallback(Runnable hideCallback) {
        this.hideCallback = hideCallback;
        return this;
    }
}
