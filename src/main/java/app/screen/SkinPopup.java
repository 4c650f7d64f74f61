/*
 * Popup offering a shiba skin in exchange for a rewarded ad, with a preview skeleton dressed in
 * the selected skin. selectSkin stores the index and applies that skin to the preview. The GET
 * SKIN button plays the ad, whose second callback grants and equips that index and then closes the
 * popup. The back key is ignored.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import extend.logic.dto.SkinDTO;

import app.input.BackHandler;
import app.util.RewardGranter;
import app.util.ScreenUtil;
import app.util.SkeletonActor;
import app.screen.widget.PopupDialog;
import app.util.UiUtil;

import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;
import engine.core.util.ColorUtil;

/**
 * Dialog that gives the player a shiba skin after watching a rewarded ad.
 * The preview character ({@link #skeleton}) shows the selected skin, which
 * can be switched via {@link #selectSkin(int)}.
 */
public class SkinPopup extends BasePopup implements BackHandler {

    public SkeletonActor skeleton;
    /**
     * SkinDTO id of the skin shown and granted; set only through selectSkin.
     */
    public int skinIndex;

    private void onGetSkinClick() {
        showRewardAd();
    }

    private void grantSkin() {
        RewardGranter.grantSkin(skinIndex);
        // Granting and equipping use the same stored index, so the skin given is the one last
        // passed to selectSkin.
        RewardGranter.equipSkin(skinIndex);
        close();
    }

    @Override
    public Action getShowAction() {
        return ScreenUtil.popupIn();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.popupOut();
    }

    @Override
    public void onBack() {
        // The back key is ignored.
    }

    @Override
    public void buildUi() {
        super.buildUi();

        PopupDialog dialog = UiFactory.wrap(PopupDialog.create().addLabel("GET SKIN"))
                .parent(this)
                .build();

        UiFactory.wrap(dialog.closeButton).onClick(this::close);

        UiFactory.label("WATCH AD TO GET FREE SKIN")
                .parent(this)
                .touchable(false)
                .color(ColorUtil.parse("63230e"))
                .wrapText(true)
                .size(300, 50)
                .textScale(0.4f)
                .position(0, 100)
                .build();

        // Preview of the selected shiba skin.
        skeleton = new SkeletonActor("Shiba.skel")
                .parent(this)
                .scale(0.6f)
                .position(0, -80)
                .setAnimation(0, "idle", true);
        // Has to follow the skeleton's creation, since selectSkin applies the skin to it; index 0
        // is the preview until another is selected.
        selectSkin(0);

        // GET SKIN button with the ad icon.
        Group btn = UiFactory.group()
                .parent(this)
                .scale(0.8f)
                .position(0, -150)
                .center()
                .onClick(this::onGetSkinClick)
                .build();

        // The surrounding group takes the clicks; the background image, label and ad icon are only
        // drawn inside it.
        UiFactory.image("Btn_green")
                .parent(btn)
                .build();
        UiFactory.fontLabel("GET SKIN", Fonts.buttonFont)
                .parent(btn)
                .fontScale(0.45f)
                .posX(40)
                .build();
        UiFactory.image("icon_ADS")
                .parent(btn)
                .position(-50, 0)
                .build();

        ScreenUtil.setupScreen(this);
    }

    public final void showRewardAd() {
        // The first callback is empty; grantSkin runs as the second one.
        UiUtil.playRewardAd(
                () -> {
                },
                this::grantSkin
        );
    }

    public SkinPopup selectSkin(int index) {
        this.skinIndex = index;
        // The index is looked up as a SkinDTO id, and that skin's name is set on the preview;
        // returning this allows chaining after the popup is built.
        String skinName = SkinDTO.getDtoById(index).skin.getName();
        skeleton.setSkin(skinName);
        return this;
    }

}
