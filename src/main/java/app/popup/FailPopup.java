/*
 * Shows a "FAILED" dialog whose button hides the popup, plays an interstitial ad and starts a new
 * game.
 */
package app.popup;

import app.navigation.ScreenManager;
import app.screen.widget.PopupDialog;
import app.util.UiUtil;

import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;

public class FailPopup extends BasePopup {

    private void onDismissClicked() {
        hide();
        UiUtil.showInterstitial();
        ScreenManager.get().startGame(true, null);
    }

    @Override
    public void buildUi() {
        super.buildUi();

        // The cast exposes the PopupDialog's button so the dismiss handler can be attached to that
        // button directly.
        UiFactory.of(
                ((PopupDialog) UiFactory.of(
                        PopupDialog.create()
                                .title("FAILED")
                                .addMessage("Better luck next time!")
                )
                .parent(this)
                .pos(0, 0)
                .get()).button
        )
        .onClick(() -> onDismissClicked());
    }
}
