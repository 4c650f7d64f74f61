package app.screen;

import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;

/**
 * Popup that shows a reward texture and amount with a COLLECT button. The
 * button closes the popup and runs the given callback.
 */
public class RewardPopup extends BasePopup {

    /**
     * Closes before running onDone. onDone must not be null, or the click fails after the close.
     */
    private void onCollect(Runnable onDone) {
        this.close();
        onDone.run();
    }

    /**
     * onDone runs only when COLLECT is pressed. Returns this for chaining; finishSpin calls onShow
     * on the result.
     */
    public RewardPopup showReward(String texture, int amount, Runnable onDone) {
        this.content.clearChildren();

        UiFactory.image("poptop reward")
                .parent(this)
                .build();

        UiFactory.image(texture)
                .parent(this)
                .posY(0)
                .build();

        UiFactory.fontLabel("x" + amount, Fonts.strokeFont)
                .parent(this)
                .offset(100, 0)
                .build();

        UiFactory.fontButton("Btn_green", "COLLECT", Fonts.buttonFont)
                .parent(this)
                .id("btnCollect")
                .position(0, -130)
                .onClick(() -> onCollect(onDone))
                .build();

        return this;
    }

}
