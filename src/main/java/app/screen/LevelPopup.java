/*
 * Shows a level title over a coming-soon message, and both the X and tick buttons simply hide it.
 * setLevel replaces the placeholder "LEVEL 1" text, so it must run after buildUi.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.i18n.LanguageManager;
import app.screen.widget.PopupDialog;
import app.util.ScreenUtil;

import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;

public class LevelPopup extends BasePopup {
    public Label levelLabel;

    @Override
    public void buildUi() {
        super.buildUi();
        PopupDialog popupDialog = UiFactory.wrap(PopupDialog.create()
                        .addLabel("LEVEL 1")).parent(this)
                .build();
        UiFactory.wrap(popupDialog.closeButton).onClick(this::hide);
        this.levelLabel = popupDialog.label;
        UiFactory.button("Btn_tick").parent(this).pos(0, -370).onClick(this::closePopup);
        UiFactory.keyLabel("COMING_SOON").color(ColorUtil.fromHex("63230e")).size(400, 300).pos(0, 0).wrapText(true).fontScale(0.8f).parent(this);
        this.content.setPosition(0f, 0f);
        ScreenUtil.setupScreen(this);
    }

    public LevelPopup setLevel(int level) {
        // For example, level 12 gives the translation of the LEVEL key, a space, then 12.
        this.levelLabel.setText(LanguageManager.getInstance().translate("LEVEL") + " " + level);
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

    private void closePopup() {
        hide();
    }
}
