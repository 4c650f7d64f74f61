/*
 * Shop popup with two pages of in-app purchase items that share one scroll pane. buildShop reads
 * the IAPDTO list and builds a PackItem for any product with more than two reward entries and a
 * CoinItem for the rest, binding each to its product. switchPage swaps the pane's content and
 * restyles the tabs. onShow returns to the pack page, drops the bonus item when noAds is set, and
 * refreshes every buy button from IapManager's Information. A buy click sends the product's
 * package name to IapManager.purchase, and buildUi must run before onShow because onShow reads
 * items and the scroll pane.
 */
package app.screen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import extend.logic.dto.IAPDTO;
import extend.save.user.UserData;

import app.util.ScreenUtil;
import app.util.LuckySpinRewards;
import app.util.LuckySpinRewards.RewardEntry;

import app.iap.IapManager;
import app.i18n.LanguageManager;
import app.screen.widget.PopupFactory;
import engine.core.ui.UiGroup;
import engine.core.ui.BasePopup;
import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;

/**
 * Màn Shop — tab PACK / tab COIN, list IAP từ {@link IAPDTO}.
 */
public class ShopScreen extends BasePopup {

    public Table packPage, coinPage;
    public ScrollPane scrollPane;
    public Actor leftButton, rightButton;
    /**
     * Set in CoinItem.bind to the coin item whose product id is 8; hideAdsIfPurchased removes it.
     */
    public Actor bonusItem;
    /**
     * Holds every built item in product order, on both pages, so onShow can refresh each price.
     */
    public Array<ShopItem> items;
    public Label packTab, coinTab;

    private void showPacks() {
        switchPage(true);
    }

    private void showCoins() {
        switchPage(false);
    }

    @Override
    public void buildUi() {
        super.buildUi();
        buildShop();
        // The pane was first given the coin page inside buildShop; this call switches it to the
        // pack page as the opening tab.
        switchPage(true);
    }

    @Override
    public void onShow() {
        super.onShow();
        switchPage(true);
        hideAdsIfPurchased();
        for (ShopItem item : items) {
            // Store state is looked up per item by its package name and drives that item's price
            // label and enabled state.
            Information state = IapManager.getInstance().getIapService().getInformation(item.product.packageName);
            item.refreshState(state);
        }
    }

    public final void buildShop() {
        UiFactory.image("header_shop").addTo(this).fillWidth().align(Align.top, Align.top).get();
        UiFactory.of(PopupFactory.buildCoinBar()).addTo(this).align(Align.topLeft, Align.top).moveBy(110, -155).scale(0.8f).get();

        Actor topBar = UiFactory.image("Popup_tilte_small").addTo(this).align(Align.top, Align.top).moveBy(0, -75).get();
        UiFactory.styledLabel("SHOP", Fonts.titleFont).addTo(this).centerOn(topBar).get();
        // The close button is aligned to the top-right corner, then placed at the title bar's
        // vertical centre and shifted 80 to the left.
        UiFactory.button("Btn_X").addTo(this).align(Align.topRight, Align.topRight).align(Align.topRight, Align.center).y(topBar.getY(Align.center)).moveX(-80).scale(1).onClick(this::hide).get();

        Actor tabBar = UiFactory.image("bar_shop").addTo(this).align(Align.top, Align.top).moveBy(0, -250).get();
        // The left image opens the pack page and the right image opens the coin page.
        leftButton = UiFactory.image("btn_left").addTo(this).alignTo(tabBar, Align.left, Align.left).moveBy(20, 3).onClick(this::showPacks).get();
        rightButton = UiFactory.image("btn_right").addTo(this).rightOf(leftButton).moveBy(5, 0).onClick(this::showCoins).get();
        packTab = UiFactory.textLabel("PACK").addTo(this).centerOn(leftButton).enabled(false).fontScale(0.6f).moveX(0).get();
        coinTab = UiFactory.textLabel("COIN").addTo(this).rightOf(packTab).enabled(false).fontScale(0.6f).moveX(0).get();

        scrollPane = UiFactory.scrollPane().addTo(this).touchable(false).size(710, 830).place(0, 240, Align.top).get();
        packPage = UiFactory.table().get();
        packPage.padTop(20);
        coinPage = UiFactory.table().get();
        coinPage.padTop(20);
        scrollPane.setActor(coinPage);
        // Horizontal scrolling is disabled and vertical scrolling stays on.
        scrollPane.setScrollingDisabled(true, false);

        Array<IAPDTO> ds = IAPDTO.getArrayIAPDTO();
        items = new Array<>();
        for (int i = 0, n = ds.size; i < n; i++) {
            IAPDTO d = ds.get(i);
            ShopItem item;
            Table parent;
            // Gói có hơn 2 phần thưởng vào tab PACK, còn lại vào tab COIN
            if (LuckySpinRewards.parse(d.reward).size > 2) {
                item = new PackItem();
                if (i == 0) {
                    ((PackItem) item).highlightOrange();
                }
                parent = packPage;
            } else {
                item = new CoinItem();
                parent = coinPage;
            }
            item.bind(d);
            // Each item takes its own row with 10 padding on every side.
            parent.add(item).pad(10).row();
            items.add(item);
        }

        ScreenUtil.setup(this);
    }

    /** {@code fromPacks=true} → tab PACK; ngược lại tab COIN. */
    public void switchPage(boolean fromPacks) {
        // The pack tab's image is opaque on the pack page and transparent on the coin page, and
        // the coin tab's image does the opposite. The active tab's label uses buttonFont and the
        // other uses titleFont.
        scrollPane.setActor(fromPacks ? packPage : coinPage);
        UiFactory.of(leftButton).alpha(fromPacks ? 1 : 0);
        UiFactory.of(rightButton).alpha(fromPacks ? 0 : 1);
        UiFactory.of(packTab).font(fromPacks ? Fonts.buttonFont : Fonts.titleFont).text(packTab.getText().toString().toUpperCase());
        UiFactory.of(coinTab).font(fromPacks ? Fonts.titleFont : Fonts.buttonFont).text(coinTab.getText().toString().toUpperCase());
    }

    public void hideAdsIfPurchased() {
        if (UserData.get().noAds) {
            // The item is removed from its page, but it stays in items, so onShow still refreshes
            // it.
            bonusItem.remove();
        }
    }

    public class ShopItem extends UiGroup {

        public IAPDTO product;
        public UiButton buyButton;

        public Actor createBuyButton() {
            // The button reads LOADING until refreshState receives a ready state.
            buyButton = UiFactory.textButton("Btn_green", "LOADING", Fonts.buttonFont).addTo(this).name("btnBuy").scale(1).onClick(this::onBuyClicked).get();
            return buyButton;
        }

        private void onBuyClicked() {
            purchase(product.packageName);
        }

        public void purchase(String packageName) {
            IapManager.getInstance().purchase(packageName);
        }

        public boolean isReady(Information state) {
            // Every state except Information.UNAVAILABLE counts as ready.
            return state != Information.UNAVAILABLE;
        }

        public ShopItem bind(IAPDTO product) {
            this.product = product;
            return this;
        }

        public void refreshState(Information state) {
            boolean ready = isReady(state);
            // A ready state shows the price formatted by IapManager; otherwise the button shows
            // LOADING and is disabled.
            String label = isReady(state) ? IapManager.getInstance().formatPrice(state) : "LOADING";
            buyButton.label.setText(label);
            UiFactory.of(buyButton).enabled(ready);
        }
    }

    /**
     * Item coin — icon trái + nhãn + nút mua.
     */
    public class CoinItem extends ShopItem {

        /**
         * The item takes the size of its title image, which is pinned at the item's origin, so
         * later placement in bind uses that size.
         */
        public CoinItem() {
            Actor title = UiFactory.image("tilte_coin_shop").addTo(this).get();
            UiFactory.of(this).size(title.getWidth(), title.getHeight());
            UiFactory.of(title).position(0, 0);
        }

        @Override
        public ShopItem bind(IAPDTO product) {
            super.bind(product);
            Array<RewardEntry> entries = LuckySpinRewards.parse(product.reward);
            RewardEntry first = entries.first();
            String iconName = first.getIcon();
            // Only the first reward entry is shown. For a coin reward, the icon name is built from
            // the product id minus 8, for example id 10 gives "coin_2"; other reward types use the
            // entry's own icon.
            if (first.type == LuckySpinRewards.RewardEntry.RewardType.COIN) {
                iconName = "coin_" + (product.id - 8);
            }
            // The icon sits 20 in from the left and is centred vertically on the item.
            Actor icon = UiFactory.image(iconName).addTo(this).place(20, getHeight() / 2, Align.left).scale(0.8f).get();

            // e.g. if icon.getX(Align.right) is 120, the label width is 500 - 120 - 100 = 280.
            float labelW = 500 - icon.getX(Align.right) - 100;
            UiFactory.label(first.getLabel()).addTo(this).color(ColorUtil.fromHex("63230e")).size(labelW, 50).place(icon.getX(Align.right) + 10, getHeight() / 2, Align.left).fitScale(1).touchable(false).labelAlign(Align.center).get();

            Actor buy = createBuyButton();
            // The buy button's centre is 120 in from the item's right edge.
            UiFactory.of(buy).centerAt(getWidth() - 120, getHeight() / 2);
            if (product.id == 8) {
                bonusItem = this;
            }
            return this;
        }
    }

    /**
     * Item gói bundle — panel xanh, nhãn "Gói N", lưới phần thưởng, ảnh gói bên phải.
     */
    public class PackItem extends ShopItem {

        /**
         * Field initializers run before the constructor body, so the background already exists
         * when the constructor sizes the group from it.
         */
        public Actor background = UiFactory.image("popup_shop_pack").addTo(this).get();
        public Actor highlight = UiFactory.image("pack_blue").addTo(this).place(0, 270, Align.left).get();
        public Label packLabel;

        public PackItem() {
            UiFactory.of(this).size(background.getWidth(), background.getHeight()).touchable(false).get();
            UiFactory.of(background).position(0, 0);
        }

        @Override
        public ShopItem bind(IAPDTO product) {
            super.bind(product);
            Array<RewardEntry> rewards = LuckySpinRewards.parse(product.reward);

            // The label sits 25 above the item's top. refreshState replaces the text with the
            // translated PACK word and the id.
            packLabel = UiFactory.styledLabel("Gói " + product.id, Fonts.strokeFont).addTo(this).labelAlign(Align.left).fontScale(0.6f).place(60, getHeight() + 25, Align.topLeft).get();

            Vector2 pos = new Vector2();
            for (int i = 0, n = rewards.size; i < n; i++) {
                RewardEntry r = rewards.get(i);
                // Phần thưởng đầu ở vị trí lớn, các phần thưởng sau xếp lưới 2 cột
                if (i == 0) {
                    pos.set(155, 195);
                } else {
                    int idx = i - 1;
                    pos.set(110 + (idx % 2) * 130, 145 - (idx / 2) * 70);
                }
                // An entry with amount 0 or less keeps its grid slot but draws nothing.
                if (r.amount > 0) {
                    Actor icon = UiFactory.image(r.getIcon()).addTo(this).scale(0.7f).placeAt(pos).get();
                    UiFactory.styledLabel("x" + r.amount, Fonts.strokeFont).addTo(this).labelAlign(Align.left).fontScale(0.7f).alignTo(icon, Align.right, Align.left).moveBy(-10, -10).get();
                }
            }

            // The pack image index is clamped to 1..6, so id 9 uses Itemshop_6 and id 0 uses
            // Itemshop_1.
            int gfxId = MathUtils.clamp(product.id, 1, 6);
            UiFactory.image("Itemshop_" + gfxId).addTo(this).scale(0.8f).anchor(200, -50, Align.bottom).get();

            Actor buy = createBuyButton();
            UiFactory.of(buy).position(210, -85);
            return this;
        }

        @Override
        public void refreshState(Information state) {
            // The parent sets the price and button state first; this override then rewrites the
            // pack title in the current language.
            super.refreshState(state);
            String prefix = LanguageManager.getInstance().translate("PACK");
            String label = prefix + " " + product.id;
            packLabel.setText(label);
        }

        /** Bundle thứ 0 được highlight màu cam. */
        public void highlightOrange() {
            // Only the highlight image is swapped; its position and size set in the field
            // initializer stay the same.
            UiFactory.of(highlight).drawable("pack_orange");
        }
    }
}
