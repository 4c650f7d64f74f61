/*
 * Skin shop with two tabbed grids built from the skins in Shiba.skel. Unowned skins can be
 * unlocked by watching a rewarded ad. Among owned skins, the selected one shows USING and the
 * others offer USE. refreshLists rebuilds both grids from UserData on each show and after every
 * unlock or selection. A skin's index in the skeleton data also serves as its SkinDTO id and as
 * the id kept in the save data.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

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

public class SkinShopPopup
        extends BasePopup
        implements BackHandler {
    public Actor skinTab;
    public Actor ownedTab;
    public Label skinLabel;
    public Label ownedLabel;
    public Actor closeButton;
    public SpineAsset skeletonData;
    public OwnedSkinList ownedList;
    public UnownedSkinList skinList;

    /**
     * Runs after the ad succeeds. It records the skin as owned, selects it and rebuilds both grids
     * so the new state shows.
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
        UiFactory.image("header_shop").parent(this).pos(0f, 550f).align(Align.top).build();
        this.closeButton = UiFactory.button("Btn_X").parent(this).pos(280.0f, 520.0f).align(Align.top).onClick(this::hide).build();
        UiFactory.wrap(PopupFactory.buildCoinBar()).parent(this).pos(-240f, 520f).align(Align.top).build();
        Actor popupTitle = UiFactory.image("Popup_tilte_medium").parent(this).pos(30f, 510f).align(Align.top).build();
        UiFactory.fontLabel("SKIN", Fonts.titleFont).parent(this).centerOn(popupTitle).build();
        Actor shopBar = UiFactory.image("bar_shop").parent(this).centerOn(popupTitle).alignEdge(0f, Align.center).moveBy(0f, -170f).build();
        this.skinTab = UiFactory.image("btn_left").parent(this).alignTo(shopBar, Align.left, Align.left).moveBy(20f, 4f).onClick(this::onSkinTabClicked).build();
        this.ownedTab = UiFactory.image("btn_right").parent(this).rightOf(this.skinTab).moveBy(6f, -2f).onClick(this::onOwnedTabClicked).build();
        this.skinLabel = UiFactory.label("SKIN").parent(this).centerOn(this.skinTab).touchable(false).fontScale(0.4F).shiftX(0f).build();
        this.ownedLabel = UiFactory.label("OWNED").parent(this).centerOn(this.ownedTab).touchable(false).fontScale(0.4F).shiftX(0f).build();
        // Loaded before the lists are created, because the UnownedSkinList constructor fills its
        // grid from this skeleton data.
        this.skeletonData = AssetManager.getSpine("Shiba.skel");

        this.skinList = UiFactory.wrap(new UnownedSkinList()).parent(this).build();
        this.ownedList = UiFactory.wrap(new OwnedSkinList()).parent(this).build();

        // The shop opens on the owned tab.
        this.showOwnedTab();
    }

    @Override
    public void onShow() {
        super.onShow();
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

    public void setTabActive(Actor tab, boolean active) {
        // Only alpha changes. A fully transparent tab image is still touchable, so both tabs keep
        // reacting to clicks.
        tab.getColor().a = active ? 1 : 0;
    }

    /**
     * Shows only the owned grid. The active tab label gets the white stroke font and the inactive
     * one the plain brown font, and showSkinTab mirrors this.
     */
    public void showOwnedTab() {
        this.skinList.setVisible(false);
        this.ownedList.setVisible(true);
        this.setTabActive(this.skinTab, false);
        this.setTabActive(this.ownedTab, true);
        UiFactory.wrap(this.ownedLabel)
                .font(Fonts.strokeFont)
                .color(Color.WHITE);
        UiFactory.wrap(this.skinLabel)
                .font(Fonts.whiteFont)
                .color(ColorUtil.fromHex("63230e"));
    }

    public void showSkinTab() {
        this.skinList.setVisible(true);
        this.ownedList.setVisible(false);
        this.setTabActive(this.skinTab, true);
        this.setTabActive(this.ownedTab, false);
        UiFactory.wrap(this.skinLabel)
                .font(Fonts.strokeFont)
                .color(Color.WHITE);
        UiFactory.wrap(this.ownedLabel)
                .font(Fonts.whiteFont)
                .color(ColorUtil.fromHex("63230e"));
    }

    @Override
    public void onBack() {
    }

    /**
     * Grid of skins not yet owned, three to a row inside a scroll pane. It is an inner class so it
     * can read the popup's skeletonData and reach its unlock handler.
     */
    public class UnownedSkinList extends UiGroup {
        public Table skinGrid;

        public UnownedSkinList() {
            ScrollPane scrollPane = UiFactory.scrollPane().parent(this).size(650f, 830f).posAlign(0f, 250f, Align.top).clip(false).build();
            this.skinGrid = UiFactory.table().build();
            // Horizontal scrolling is disabled, leaving only vertical scrolling.
            scrollPane.setScrollingDisabled(true, false);
            scrollPane.setActor(this.skinGrid);
            this.populateUnowned();
        }

        public void populateUnowned() {
            // Cleared and refilled on each call, so repeated refreshes do not duplicate cells.
            this.skinGrid.clearChildren();
            Array<Skin> skins = SkinShopPopup.this.skeletonData.data.getSkins();
            for (int i = 0; i < skins.size; ++i) {
                // Passing false makes contains compare by equals rather than identity. Owned
                // indices are skipped.
                if (UserData.get().skinData.onwedSkinId.contains(i, false)) continue;
                UnownedSkinItem item = new UnownedSkinItem(i);
                this.skinGrid.add(item).pad(0f);
                // three items per row
                if (this.skinGrid.getChildren().size % 3 != 0) continue;
                // Rows break on the count of added cells, not on i. For example, with skins 0 to 5
                // and skins 0 and 2 owned, cells 1, 3 and 4 fill the first row and 5 starts the
                // second.
                this.skinGrid.row();
            }
        }
    }

    public class OwnedSkinList extends UiGroup {
        public Table skinGrid;

        public OwnedSkinList() {
            ScrollPane scrollPane = UiFactory.scrollPane().parent(this).size(650f, 830f).posAlign(0f, 250f, Align.top).clip(false).build();
            scrollPane.setActor(this.skinGrid = UiFactory.table().build());
            scrollPane.setScrollingDisabled(true, false);
            this.populateOwned();
        }

        public void populateOwned() {
            this.skinGrid.clearChildren();
            // Cells follow the order of the saved owned-id list.
            for (int skinId : UserData.get().skinData.onwedSkinId) {
                OwnedSkinItem item = new OwnedSkinItem(skinId);
                this.skinGrid.add(item).pad(0f);
                if (this.skinGrid.getChildren().size % 3 == 0) {
                    this.skinGrid.row();
                }
                // When choosingSkinId is among the owned ids, exactly one cell shows USING and the
                // rest show USE.
                item.setSelected(skinId == UserData.get().skinData.choosingSkinId);
            }
        }
    }

    public class OwnedSkinItem
            extends UiGroup {
        /**
         * Initialised before the constructor body runs, so the constructor can size the item to
         * this image.
         */
        public Image background = UiFactory.image("ui_skin").parent(this).build();
        public Actor usingButton;
        public Actor useButton;

        public OwnedSkinItem(int skinId) {
            UiFactory.wrap(this).size(this.background.getWidth(), this.background.getHeight());
            this.background.setPosition(0f, 0f);
            SkinDTO dto = SkinDTO.getDtoById(skinId);
            Skin skin = dto.skin;
            // The skin name is centred horizontally, 38 units below the item's top. The skeleton
            // below it sits at y 130 at 0.45 scale.
            UiFactory.fontLabel(dto.rename.toUpperCase(), Fonts.strokeFont).parent(this).size(180f, 40f).clip(false).pos(this.getWidth() / 2.0f, this.getHeight() - 38.0f).fitScale(0.7f).build();
            SkeletonActor skeletonActor = new SkeletonActor("Shiba.skel");
            skeletonActor.addTo(this)
                    .skin(skin.getName())
                    .setupPose()
                    .position(this.getWidth() / 2f, 130f)
                    .scale(0.45f)
                    .setAnimation(0, "idle", true);
            this.usingButton = UiFactory.textButton("btn_blue", "USING", Fonts.buttonFont).parent(this).scale(0.5f).posAlign(this.getWidth() / 2.0f, 15f, Align.bottom).build();
            // USE is placed on top of USING at the same scale, and setSelected keeps exactly one
            // of the two visible.
            this.useButton = UiFactory.textButton("Btn_green", "USE", Fonts.buttonFont)
                    .parent(this)
                    .centerOn(usingButton)
                    .scale(usingButton.getScaleX())
                    .onClick(() -> onUseClicked(skinId))
                    .build();
        }

        public void setSelected(boolean selected) {
            this.usingButton.setVisible(selected);
            this.useButton.setVisible(!selected);
        }
    }

    public class UnownedSkinItem
            extends UiGroup {
        public Image background = UiFactory.image("ui_skin").parent(this).build();

        public UnownedSkinItem(int skinId) {
            UiFactory.wrap(this).size(this.background.getWidth(), this.background.getHeight());
            this.background.setPosition(0f, 0f);
            SkinDTO dto = SkinDTO.getDtoById(skinId);
            Skin skin = dto.skin;
            UiFactory.fontLabel(dto.rename.toUpperCase(), Fonts.strokeFont).parent(this).size(180f, 40f).clip(false).pos(this.getWidth() / 2.0f, this.getHeight() - 38.0f).fitScale(0.7f).build();
            SkeletonActor skeletonActor = new SkeletonActor("Shiba.skel");
            skeletonActor.addTo(this)
                    .skin(skin.getName())
                    .setupPose()
                    .position(this.getWidth() / 2f, 130f)
                    .scale(0.45f)
                    .setAnimation(0, "idle", true);
            // The GET SKIN button is a scaled group, so its image, label and ad icon click and
            // scale together.
            Group goldButton = UiFactory.group().parent(this).scale(0.65f).pos(this.getWidth() / 2.0f, 60f).clickEffect().onClick(() -> onBuyClicked(skinId)).build();
            UiFactory.image("Btn_green").parent(goldButton).build();
            UiFactory.fontLabel("GET SKIN", Fonts.buttonFont).parent(goldButton).fontScale(0.5f).shiftX(23f).build();
            UiFactory.image("icon_ADS").parent(goldButton).pos(-60f, 5f).build();
        }

        private void onBuyClicked(int skinId) {
            // Unlocking goes through the rewarded ad, and the skin is granted only in the popup's
            // onSkinUnlocked callback.
            SkinShopPopup.this.unlockSkinWithAd(skinId);
        }
    }

}
