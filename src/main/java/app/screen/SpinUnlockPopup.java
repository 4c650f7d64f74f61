/*
 * Congratulation popup with a message label and a tick button that hides it. On every hide, the
 * optional close callback runs. setMessage replaces the default unlock text, and setOnClose is a
 * second name for setCloseCallback; both return the popup for chaining.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.screen.widget.PopupFactory;
import app.util.ScreenUtil;

import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;

public class SpinUnlockPopup extends BasePopup {
    public Label messageLabel;
    public Runnable closeCallback;

    @Override
    public void buildUi() {
        super.buildUi();
        UiFactory.image("Board_MEDIUM").parent(this);
        UiFactory.wrap(PopupFactory.buildPopup("CONGRATULATION"))
                .parent(this)
                .pos(0, 270)
                .build();
        UiFactory
                .button("Btn_tick")
                .parent(this)
                .pos(0, -440)
                .onClick(this::closePopup);
        // Fixed 350 by 300 box with wrapping and top-aligned text, so longer messages flow
        // downward.
        this.messageLabel = UiFactory.label("YOU UNLOCK LUCKY SPIN!")
                .color(ColorUtil.fromHex("63230e"))
                .clip(false)
                .size(350, 300)
                .pos(0, -50)
                .textAlign(Align.top)
                .wrapText(true)
                .parent(this).build();

        ScreenUtil.setupScreen(this);
    }

    public SpinUnlockPopup setMessage(String message) {
        this.messageLabel.setText(message);
        return this;
    }

    public SpinUnlockPopup setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

    public SpinUnlockPopup setOnClose(Runnable closeCallback) {
        return setCloseCallback(closeCallback);
    }

    private void closePopup() {
        hide();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Runs on every hide, not only after the tick button.
        if (closeCallback != null) closeCallback.run();
    }
}
