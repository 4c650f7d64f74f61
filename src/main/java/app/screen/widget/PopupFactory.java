/*
 * Static builders for shared widgets. One builds a coin bar whose count follows MONEY_UPDATED
 * events. One builds a title header group. One shows a translated "coming soon" toast.
 */
package app.screen.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import extend.save.user.UserData;

import app.screen.Fonts;

import engine.core.ui.UiFactory;
import engine.core.util.Toast;

import app.i18n.LanguageManager;

import app.event.EventBus;
import app.event.EventType;

public class PopupFactory {
    public static Actor buildCoinBar() {
        Group table = UiFactory.group().build();

        UiFactory.image("bar_coin").parent(table).x(0).build();
        UiFactory.image("COIN_ICON").parent(table).position(-60, 5).build();

        // label coin
        Label lblCoin = UiFactory.label("").parent(table)
                .touchable(false)
                .color(Color.valueOf("63230e"))
                .align(Align.center)
                .size(60, 40)
                .centerAt(5, 0)
                .fontScale(1f)
                .build();

        UiFactory.image("+").parent(table).centerAt(60, 0).build();

        // Listen and change label coin
        EventBus.listen(() -> {
                    lblCoin.setText(UserData.get().money + "");
                }
                , EventType.MONEY_UPDATED
        );

        return table;
    }

    public static Actor buildPopup(String title) {
        Group topTable = UiFactory.group().centerAt(0f, 0f).build();

        UiFactory.image("Popup_tilte_medium").parent(topTable).centerAt(0f, 0f);
        // Added after the title image at the same centre, so it draws over it.
        UiFactory.fontLabel(title, Fonts.titleFont).parent(topTable).touchable(false).size(270, 50).fontScale(1f).centerAt(0f, 0f);

        return topTable;
    }

    public static void showComingSoon() {
        // Falls back to the literal "COMING_SOON" if the key has no translation.
        Toast.show(LanguageManager.getInstance().translate("COMING_SOON"));
    }

}
