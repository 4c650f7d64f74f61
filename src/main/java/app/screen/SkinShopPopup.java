package app.screen;

import com.badlogic.gdx.utils.Array;

import e.c.a.b0.a.b_2;
import e.c.a.b0.a.k.g_2;
import e.c.a.b0.a.k.k_2;
import e.c.a.b0.a.k.p;
import com.esotericsoftware.spine.Skin;

import extend.logic.dto.SkinDTO;
import extend.save.user.UserData;

import app.input.BackHandler;
import app.screen.widget.PopupFactory;
import app.util.RewardGranter;
import app.util.SkeletonActor;
import app.util.UiUtil;

import asset.AssetManager;
import app.core.asset.loader.custom.spine.data.SpineAsset;

import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.ColorUtil;

/**
 * Two tabs over the skins of one skeleton. The unowned list unlocks skins through a rewarded ad,
 * and the owned list picks the skin in use. Both lists are rebuilt from UserData.
 */
public class SkinShopPopup
        extends BasePopup
        implements BackHandler {
    public b_2 skinTab;
    public b_2 ownedTab;
    public g_2 skinLabel;
    public g_2 ownedLabel;
    public b_2 closeButton;
    public SpineAsset skeletonData;
    public OwnedSkinList ownedList;
    public UnownedSkinList skinList;

    /**
     * Unlock, select, then refresh, so the new skin leaves the unowned list and shows as USING in
     * the owned list.
     */
    private void onSkinUnlocked(int skinId) {
        this.purchaseSkin(skinId);
        RewardGranter.selectSkin(skinId);
        this.refreshLists();
    }

    private void onSkinTabClicked() {
        showSkinTab();
    }

    private void onOwnedTabClicked() {
        showOwnedTab();
    }

    public final void refreshLists() {
        this.skinList.populateUnowned();
        this.ownedList.populateOwned();
    }

    @Override
    public void buildUi() {
        super.buildUi();
        UiFactory.image("header_shop").parent(this).pos(0f, 550f).align(2).build();
        this.closeButton = (b_2) UiFactory.button("Btn_X").parent(this).pos(280.0f, 520.0f).align(2).onClick(this::hide).build();
        UiFactory.wrap(PopupFactory.buildCoinBar()).parent(this).pos(-240f, 520f).align(2).build();
        b_2 popupTitle = (b_2) UiFactory.image("Popup_tilte_medium").parent(this).pos(30f, 510f).align(2).build();
        UiFactory.fontLabel("SKIN", Fonts.titleFont).parent(this).centerOn(popupTitle).build();
        b_2 shopBar = (b_2) UiFactory.image("bar_shop").parent(this).centerOn(popupTitle).alignEdge(0f, 1).moveBy(0f, -170f).build();
        this.skinTab = (b_2) UiFactory.image("btn_left").parent(this).alignTo(shopBar, 8, 8).moveBy(20f, 4f).onClick(this::onSkinTabClicked).build();
        this.ownedTab = (b_2) UiFactory.image("btn_right").parent(this).rightOf(this.skinTab).moveBy(6f, -2f).onClick(this::onOwnedTabClicked).build();
        this.skinLabel = (g_2) UiFactory.label("SKIN").parent(this).centerOn(this.skinTab).touchable(false).fontScale(0.4F).shiftX(0f).build();
        this.ownedLabel = (g_2) UiFactory.label("OWNED").parent(this).centerOn(this.ownedTab).touchable(false).fontScale(0.4F).shiftX(0f).build();
        // Must load before skinList is built. The UnownedSkinList constructor already reads
        // skeletonData.data.
        this.skeletonData = AssetManager.getSpine("Shiba.skel");

        this.skinList = (UnownedSkinList) UiFactory.wrap(new UnownedSkinList()).parent(this).build();
        this.ownedList = (OwnedSkinList) UiFactory.wrap(new OwnedSkinList()).parent(this).build();

        // The popup opens on the OWNED tab.
        this.showOwnedTab();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Rebuilds both lists so changes made while hidden are shown.
        this.refreshLists();
    }

    public final void purchaseSkin(int skinId) {
        RewardGranter.unlockSkin(skinId);
    }

    public void unlockSkinWithAd(int skinId) {
        UiUtil.showRewardedAd(() -> {
        }, () -> onSkinUnlocked(skinId));
    }

    private void onUseClicked(int skinId) {
        this.useSkinAndRefresh(skinId);
    }

    public final void useSkinAndRefresh(int skinId) {
        RewardGranter.selectSkin(skinId);
        this.refreshLists();
    }

    public void setTabActive(b_2 tab, boolean active) {
        // Writes 1 for the active tab and 0 for the inactive one.
        tab.U().a = active ? 1 : 0;
    }

    /**
     * Mirrors showSkinTab. The active label gets strokeFont, and the other gets whiteFont in
     * brown. Change both together.
     */
    public void showOwnedTab() {
        this.skinList.q1(false);
        this.ownedList.q1(true);
        this.setTabActive(this.skinTab, false);
        this.setTabActive(this.ownedTab, true);
        UiFactory.wrap(this.ownedLabel)
                .font(Fonts.strokeFont)
                .color(e.c.a.x.b_2.a);
        UiFactory.wrap(this.skinLabel)
                .font(Fonts.whiteFont)
                .color(ColorUtil.fromHex("63230e"));
    }

    public void showSkinTab() {
        this.skinList.q1(true);
        this.ownedList.q1(false);
        this.setTabActive(this.skinTab, true);
        this.setTabActive(this.ownedTab, false);
        UiFactory.wrap(this.skinLabel)
                .font(Fonts.strokeFont)
                .color(e.c.a.x.b_2.a);
        UiFactory.wrap(this.ownedLabel)
                .font(Fonts.whiteFont)
                .color(ColorUtil.fromHex("63230e"));
    }

    /**
     * Back input does nothing while this popup handles it.
     */
    @Override
    public void onBack() {
    }

    public class UnownedSkinList extends UiGroup {
        public p skinGrid;

        public UnownedSkinList() {
            k_2 scrollPane = (k_2) UiFactory.scrollPane().parent(this).size(650f, 830f).posAlign(0f, 250f, 2).clip(false).build();
            this.skinGrid = (p) UiFactory.table().build();
            scrollPane.u2(true, false);
            scrollPane.o2(this.skinGrid);
            this.populateUnowned();
        }

        public void populateUnowned() {
            this.skinGrid.E1();
            // A skin's index in the skeleton's skin list is used as its id. It is checked against
            // owned ids and passed to SkinDTO.getDtoById, so the list order must match the SkinDTO
            // ids.
            Array<Skin> skins = SkinShopPopup.this.skeletonData.data.getSkins();
            for (int i = 0; i < skins.size; ++i) {
                // With identity false, libGDX Array compares by equals, so boxed ids match by
                // value, including ids above 127.
                if (UserData.get().skinData.onwedSkinId.contains(i, false)) continue;
                UnownedSkinItem item = new UnownedSkinItem(i);
                // The grid's cell count gives the row break. It comes after the 3rd, 6th and 9th
                // cells.
                this.skinGrid.X1(item).d(0f);
                // three items per row
                if (this.skinGrid.M1().size % 3 != 0) continue;
                this.skinGrid.m2();
            }
        }
    }

    public class OwnedSkinList extends UiGroup {
        public p skinGrid;

        public OwnedSkinList() {
            k_2 scrollPane = (k_2) UiFactory.scrollPane().parent(this).size(650f, 830f).posAlign(0f, 250f, 2).clip(false).build();
            scrollPane.o2(this.skinGrid = (p) UiFactory.table().build());
            scrollPane.u2(true, false);
            this.populateOwned();
        }

        public void populateOwned() {
            this.skinGrid.E1();
            // Owned skins are listed in the order they are stored, not sorted by id.
            for (int skinId : UserData.get().skinData.onwedSkinId) {
                OwnedSkinItem item = new OwnedSkinItem(skinId);
                this.skinGrid.X1(item).d(0f);
                if (this.skinGrid.M1().size % 3 == 0) {
                    this.skinGrid.m2();
                }
                // Only the item whose id equals choosingSkinId shows USING. If none matches, every
                // item shows USE.
                item.setSelected(skinId == UserData.get().skinData.choosingSkinId);
            }
        }
    }

    public class OwnedSkinItem
            extends UiGroup {
        public e.c.a.b0.a.k.d_2 background = (e.c.a.b0.a.k.d_2) UiFactory.image("ui_skin").parent(this).build();
        public b_2 usingButton;
        public b_2 useButton;

        public OwnedSkinItem(int skinId) {
            // The item is sized from its background before any child is placed, because the later
            // positions are computed from the item's own size.
            UiFactory.wrap(this).size(this.background.z0(), this.background.n0());
            this.background.f1(0f, 0f);
            SkinDTO dto = SkinDTO.getDtoById(skinId);
            Skin skin = dto.skin;
            UiFactory.fontLabel(dto.rename.toUpperCase(), Fonts.strokeFont).parent(this).size(180f, 40f).clip(false).pos(this.z0() / 2.0f, this.n0() - 38.0f).fitScale(0.7f).build();
            SkeletonActor skeletonActor = new SkeletonActor("Shiba.skel");
            skeletonActor.addTo(this)
                    .skin(skin.getName())
                    .setupPose()
                    .position(this.z0() / 2f, 130f)
                    .scale(0.45f)
                    .setAnimation(0, "idle", true);
            this.usingButton = (b_2) UiFactory.textButton("btn_blue", "USING", Fonts.buttonFont).parent(this).scale(0.5f).posAlign(this.z0() / 2.0f, 15f, 4).build();
            // Centred on usingButton at the same scale, so the two buttons sit in the same spot.
            this.useButton = (b_2) UiFactory.textButton("Btn_green", "USE", Fonts.buttonFont)
                    .parent(this)
                    .centerOn(usingButton)
                    .scale(usingButton.u0())
                    .onClick(() -> onUseClicked(skinId))
                    .build();
        }

        public void setSelected(boolean selected) {
            // The two buttons always get opposite flags.
            this.usingButton.q1(selected);
            this.useButton.q1(!selected);
        }
    }

    public class UnownedSkinItem
            extends UiGroup {
        public e.c.a.b0.a.k.d_2 background = (e.c.a.b0.a.k.d_2) UiFactory.image("ui_skin").parent(this).build();

        public UnownedSkinItem(int skinId) {
            UiFactory.wrap(this).size(this.background.z0(), this.background.n0());
            this.background.f1(0f, 0f);
            SkinDTO dto = SkinDTO.getDtoById(skinId);
            Skin skin = dto.skin;
            UiFactory.fontLabel(dto.rename.toUpperCase(), Fonts.strokeFont).parent(this).size(180f, 40f).clip(false).pos(this.z0() / 2.0f, this.n0() - 38.0f).fitScale(0.7f).build();
            SkeletonActor skeletonActor = new SkeletonActor("Shiba.skel");
            skeletonActor.addTo(this)
                    .skin(skin.getName())
                    .setupPose()
                    .position(this.z0() / 2f, 130f)
                    .scale(0.45f)
                    .setAnimation(0, "idle", true);
            // GET SKIN unlocks only through a rewarded ad. This list has no coin path.
            e.c.a.b0.a.e_2 goldButton = (e.c.a.b0.a.e_2) UiFactory.group().parent(this).scale(0.65f).pos(this.z0() / 2.0f, 60f).clickEffect().onClick(() -> onBuyClicked(skinId)).build();
            UiFactory.image("Btn_green").parent(goldButton).build();
            UiFactory.fontLabel("GET SKIN", Fonts.buttonFont).parent(goldButton).fontScale(0.5f).shiftX(23f).build();
            UiFactory.image("icon_ADS").parent(goldButton).pos(-60f, 5f).build();
        }

        private void onBuyClicked(int skinId) {
            SkinShopPopup.this.unlockSkinWithAd(skinId);
        }
    }

}
