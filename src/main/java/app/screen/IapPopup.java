/*
 * Shows an in-app purchase offer for a single pack. buildUi passes the first IAPDTO entry to
 * setPack, which creates the board, title, close and buy buttons, and the reward icons parsed from
 * the pack's reward data. refresh later fills in the translated title and the store price from
 * IapManager. refresh reads pack, titleLabel and buyButton, so setPack must have run before it.
 * Pressing buy asks IapManager to purchase the pack's package name.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import extend.logic.dto.IAPDTO;

import app.i18n.LanguageManager;
import app.iap.IapManager;
import engine.core.ui.BasePopup;
import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;
import app.util.LuckySpinRewards;
import app.util.LuckySpinRewards.RewardEntry;
import app.util.ScreenUtil;

public class IapPopup extends BasePopup {

    public IAPDTO pack;
    
    public UiButton buyButton;
    public Label titleLabel;

    @Override
    public Action getHideAction() {
        return ScreenUtil.popupOut();
    }

    @Override
    public Action getShowAction() {
        return ScreenUtil.popupIn();
    }

    @Override
    public void buildUi() {
        super.buildUi();

        // Set pack first
        setPack(IAPDTO.getArrayIAPDTO().first());
    }

    @Override
    public void refresh() {
        super.refresh();
        
        // Get product price
        Information status = IapManager.getInstance().iapService.getInformation(pack.packageName);

        // Until the store returns product information the button reads "LOADING"; a later refresh
        // replaces it with the formatted price.
        String price = status != Information.UNAVAILABLE ? 
            IapManager.getInstance().formatPrice(status) : "LOADING";

        // Update pack title and price
        String title = LanguageManager.getInstance().translate("PACK") + " " + pack.id;
        titleLabel.setText(title);
        buyButton.label.setText(price);

        // Fit to screen
        ScreenUtil.setupScreen(this);
    }

    /**
     * Stores the pack and builds every child actor for it. buyButton and titleLabel are assigned
     * here and first filled by refresh.
     */
    public final void setPack(IAPDTO pack) {
        this.pack = pack;

        // Create background
        UiFactory.image("Board_MEDIUM")
                .parent(this)
                .position(-5, 0)
                .build();

        // Create popup title
        UiFactory.image("Popup_tilte_medium")
                .parent(this)
                .position(0, 240);
        // Create title
        titleLabel = UiFactory.labelWithFont("BALO", Fonts.titleFont)
                .parent(this)
                .position(0, 245)
                .build();

        // Create close button
        Actor closeButton = UiFactory.iconButton("Btn_X")
                .parent(this)
                .position(260, 200)
                .onClick(this::close)
                .build();
        
        // Create voucher section
        Group voucherGroup = UiFactory.group()
                .parent(this)
                .position(-210, 150)
                .build();

        // Voucher icon
        Actor voucherIcon = UiFactory.image("voucher_icon")
                .parent(voucherGroup)
                .build();

        // Bonus label group
        Group coinsGroup = UiFactory.group()
            .parent(voucherGroup)
            .position(0, 0)
            .setRotation(25)
            .build();

        // Bonus label
        UiFactory.labelWithFont("Add\n333%", Fonts.strokeFont)
            .parent(coinsGroup)
            .position(5, 5)
            .fontScale(0.5f)
            .build();

        // Create buy button
        buyButton = UiFactory.textButton("Btn_green", "", Fonts.buttonFont)
                .parent(this)
                .setName("btnBuy")
                .position(0, -170)
                .onClick(() -> IapManager.getInstance().purchase(pack.packageName))
                .build();

        // Create rewards section
        Array<RewardEntry> rewards = LuckySpinRewards.parseRewards(pack.reward);

        // Create plus icon
        UiFactory.image("+")
                .parent(this)
                .position(0, 80)
                .build();

        // Create rewards text
        UiFactory.keyLabel("ONLY_ONE")
                .parent(this)
                .fontScale(0.5f)
                .position(0, -90)
                .color(ColorUtil.parseColor("63230e"))
                .build();

        // Create reward items
        for (int i = 0; i < rewards.size; i++) {
            // Each parsed reward is laid out by type. Coin rewards get a fixed block at the left,
            // and every other reward goes into a grid on the right.
            RewardEntry reward = rewards.get(i);
            // A coin reward shows its amount and, below it, a blue figure 100 lower struck with a
            // red bar. For example, amount 500 shows 500 and an underlined 400.
            if (reward.type == RewardEntry.RewardType.COIN) {
                // Coin icon
                Actor priceLabel = UiFactory.image("coin_2")
                        .parent(this)
                        .position(-110, 80)
                        .scale(0.8f)
                        .build();
                // Create reward amount label
                UiFactory.labelWithFont("" + reward.amount, Fonts.strokeFont)
                        .parent(this)
                        .centerOn(priceLabel)
                        .offsetY(-80)
                        .fontScale(1f)
                        .build();
                // Amount minus 100, underlined
                Actor priceOrigin = UiFactory.labelWithFont("" + (reward.amount - 100), Fonts.strokeFont)
                        .parent(this)
                        .centerOn(priceLabel)
                        .fontScale(1f)
                        .offsetY(-130)
                        .color(ColorUtil.parseColor("2690e0"))
                        .build();

                // Create underline
                UiFactory.image("underscore")
                        .parent(this)
                        .setSize(100,6)
                        .color(Color.RED)
                        .centerOn(priceOrigin)
                        .build();
            } else {
                // Non-coin entries fill a two-column grid from (60, 120), using index i - 1. Index
                // 0 lands at offset (0, 0), 1 at (90, 0), 2 at (0, -90) and 3 at (90, -90).
                int index = i - 1;
                Actor itemIcon = UiFactory.image(reward.iconName())
                        .parent(this)
                        .scale(1)
                        .position(60, 120)
                        .offset((index % 2) * 90,(index / 2) * -90)
                        .build();

                // The quantity label "x" + amount sits at the lower right of its icon.
                UiFactory.labelWithFont("x" + reward.amount, Fonts.strokeFont)
                        .parent(this)
                        .fontScale(0.8f)
                        .centerOn(itemIcon)
                        .offset(30,-30)
                        .build();
            }
        }
    }
}
