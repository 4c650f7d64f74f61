/*
 * A small dialog built from a board image, a title bar and a close button, each at a fixed offset.
 * addMessage, addLabel and title return this, so calls can be chained after create().
 */
package app.screen.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.screen.Fonts;

import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.ColorUtil;

public class PopupDialog extends UiGroup {
    public Actor board;
    public Actor titleBar;
    public Actor closeButton;
    public Actor button;
    public Label label;

    public PopupDialog() {
        board = UiFactory.image("Board_SMALL").parent(this).y(-15).build();
        titleBar = UiFactory.image("Popup_tilte_small").parent(this).centerAt(0f, 210f).build();
        closeButton = UiFactory.button("Btn_X").parent(this).centerAt(260f, 130f).build();
        // button and closeButton refer to the same actor.
        button = closeButton;


    }

    public static PopupDialog create() {
        return new PopupDialog();
    }

    public PopupDialog addMessage(String region) {
        // The argument is used as the label's text. The text is wrapped in a 400 by 300 box,
        // centred on the dialog and ignores touches.
        UiFactory.label(region).parent(this).size(400, 300)
                .color(ColorUtil.fromHex("63230e"))
                .touchable(false).centerAt(0, 0f).wrap(true).build();

        return this;
    }

    public PopupDialog title(String text) {
        // Same as addLabel.
        return addLabel(text);
    }

    public PopupDialog addLabel(String text) {
        // Centred at (0, 210), the same point as the title bar, so the text sits over it. Each
        // call replaces the label field with the new label.
        label = UiFactory.fontLabel(text, Fonts.titleFont).parent(this).size(230, 50).centerAt(0f, 210f).fontScale(1f)
                .touchable(false).build();

        return this;
    }
}
