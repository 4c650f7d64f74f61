/*
 * Shows a rate-the-game prompt made of a small board, a titled header, a wrapped message and three
 * controls. The close button and LATER both dismiss the popup, while RATE asks the app's settings
 * object to open the rating flow. Everything is created once in buildUi, then responsive layout is
 * applied and the three controls are passed to ScreenUtil.bindClickables.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.GameApp;
import app.screen.widget.PopupFactory;
import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;
import app.util.ScreenUtil;

public class RateUsPopup extends BasePopup {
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

        // Create background
        UiFactory.image("Board_SMALL")
                .parent(this)
                .position(-20, -100);

        // Create popup title
        UiFactory.wrap(PopupFactory.buildPopup("RATE US"))
                .parent(this)
                .position(0, 100);

        // Create close button
        Actor closeButton = UiFactory.iconButton("Btn_X")
                .parent(this)
                .position(270, 80)
                .onClick(this::close)
                .build();

        // Create rating text
        Actor ratingText = UiFactory.label("IF YOU ENJOY OUR GAME, PLEASE RATE US!")
                .parent(this)
                .color(ColorUtil.parseColor("63230e"))
                .setSize(390, 100)
                .setAlign(Align.top)
                .setShadow(false)
                .setAnchor(0f, 0f, Align.top)
                .setWrap(true)
                .fontScale(0.6f)
                .build();

        // Create rate button
        Actor rateButton = UiFactory.textButton("btn_blue", "RATE", Fonts.buttonFont)
                .parent(this)
                .setName("btnRate")
                .position(0, -140)
                .onClick(() -> GameApp.getInstance().getSettings().openRating())
                .build();

        // Create later button
        Actor laterButton = UiFactory.textButton("Btn_green", "LATER", Fonts.buttonFont)
                .parent(this)
                .setName("btnLater")
                .position(0, -240)
                .onClick(() -> this.closePopup())
                .build();

        // Apply responsive layout
        ScreenUtil.setupScreen(this);

        // Bind click handlers
        ScreenUtil.bindClickables(this,
                closeButton,
                rateButton,
                laterButton
        );
    }

    /**
     * Delegates to close, so LATER behaves exactly like the X button.
     */
    private void closePopup() {
        this.close();
    }
}
