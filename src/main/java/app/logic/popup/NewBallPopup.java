/*
 * Builds the popup's widgets once in buildUi, then fills them for one tutorial row in setTutorial
 * by swapping the dialog title, the single icon and the translated message. setTutorial reads
 * dialog, icon and message, so buildUi must have run before it is called.
 */
package app.logic.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import extend.logic.dto.BallDTO;
import extend.logic.dto.ItemDTO;
import extend.logic.dto.TutorialDTO;

import app.i18n.LanguageManager;
import app.screen.widget.PopupDialog;

import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;

/**
 * A tutorial row of data/tutorialData.csv: with subId 1 the booster item mainId, otherwise the new
 * ball mainId, shown with the row's text (desc, a translation key). The tick or the close button
 * ends it.
 */
public class NewBallPopup extends BasePopup {
    public static final int ITEM_TUTORIAL = 1;

    public PopupDialog dialog;
    public Group icon;
    public Label message;

    @Override
    public void buildUi() {
        super.buildUi();
        dialog = UiFactory.of(PopupDialog.create().title("NEW BALL")).parent(this).build();
        // The close button and the tick further down both call hide, so either one closes the
        // popup the same way.
        UiFactory.of(dialog.closeButton).onClick(this::hide);
        icon = UiFactory.group().parent(this).pos(0, 90).build();
        message = UiFactory.label("").parent(this).size(400, 150)
                .color(ColorUtil.fromHex("63230e")).wrap(true).pos(0, -40).build();
        UiFactory.button("Btn_tick").parent(this).pos(0, -190).onClick(this::hide);
    }

    /**
     * Clearing icon first keeps exactly one picture: calling this twice in a row shows only the
     * second row's image. The popup itself is returned for chaining.
     */
    public NewBallPopup setTutorial(TutorialDTO dto) {
        icon.clearChildren();
        // Any subId other than 1, including 0, takes the ball branch.
        if (dto.subId == ITEM_TUTORIAL) {
            ItemDTO item = ItemDTO.getDtoById(dto.mainId);
            // The title becomes the item type's toString, not a translated string.
            dialog.label.setText(item.itemType.toString());
            UiFactory.image(item.texture_reward).parent(icon).build();
        } else {
            dialog.label.setText("NEW BALL");
            UiFactory.image(BallDTO.getDtoById(dto.mainId).texture).parent(icon).build();
        }
        message.setText(LanguageManager.getInstance().translate(dto.desc));
        return this;
    }
}
