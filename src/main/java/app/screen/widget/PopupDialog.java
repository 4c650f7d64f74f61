package app.screen.widget;

import e.c.a.b0.a.b_2;
import e.c.a.b0.a.k.g_2;

import app.screen.Fonts;

import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.ColorUtil;

public class PopupDialog extends UiGroup {
    public b_2 board;
    public b_2 titleBar;
    public b_2 closeButton;
    public b_2 button;
    public g_2 label;

    public PopupDialog() {
        board = (b_2) UiFactory.image("Board_SMALL").parent(this).y(-15).build();
        titleBar = (b_2) UiFactory.image("Popup_tilte_small").parent(this).centerAt(0f, 210f).build();
        closeButton = (b_2) UiFactory.button("Btn_X").parent(this).centerAt(260f, 130f).build();
        button = closeButton;


    }

    public static PopupDialog create() {
        return new PopupDialog();
    }

    public PopupDialog addBackground(String region) {
        UiFactory.label(region).parent(this).size(400, 300)
                .color(ColorUtil.fromHex("63230e"))
                .touchable(false).centerAt(0, 0f).wrap(true).build();

        return this;
    }

    public PopupDialog title(String text) {
        return addLabel(text);
    }

    public PopupDialog addLabel(String text) {
        label = (g_2) UiFactory.fontLabel(text, Fonts.titleFont).parent(this).size(230, 50).centerAt(0f, 210f).fontScale(1f)
                .touchable(false).build();

        return this;
    }
}
