/*
 * The endless-mode end screen, built from a full-screen background and a restyled PopupDialog that
 * has its own button hidden. The back and home buttons both show an interstitial ad. Back also
 * hides the popup and resets the endless game, while home opens the menu UI. refreshScoreLabel
 * must be called before showing, because the label holds placeholder text until then.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game.ScoreManager;
import app.booster2.endless.EndlessMode;
import app.navigation.ScreenManager;
import app.screen.widget.PopupDialog;
import app.util.UiUtil;

import engine.core.util.ColorUtil;
import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;

public class EndPopup extends BasePopup {

    public Label scoreLabel;

    private void onBackClicked() {
        // The popup is hidden before the game reset, so the reset happens after the end screen is
        // gone.
        hide();
        EndlessMode.get().resetGame();
        UiUtil.showInterstitial();
    }

    @Override
    public void buildUi() {
        super.buildUi();

        UiFactory.image("Backround_1")
                .fillScreen()
                .parent(this)
                .get();

        final PopupDialog dialog = UiFactory.of(
                PopupDialog.create()
                        .title("END")
        )
                .parent(this)
                .get();

        // The dialog's default button is hidden; the back and home buttons below take its place.
        dialog.button.setVisible(false);

        // Swaps in the endless board and drops it 70 units to sit under the title bar.
        UiFactory.of(dialog.board)
                .drawable("Board_endless")
                .moveY(-70)
                .get();

        UiFactory.of(dialog.titleBar)
                .drawable("Popup_tilte_endless")
                .posY(0)
                .get();

        final Actor backButton = UiFactory.scaleButton("Btn_back")
                .parent(this)
                .pos(0, -50)
                .onClick(() -> onBackClicked())
                .get();

        // Placed at the back button's position and moved 100 units down, so the two stay aligned
        // if the back button moves.
        UiFactory.scaleButton("Btn_home")
                .parent(this)
                .samePos(backButton)
                .moveY(-100)
                .onClick(() -> {
                    ScreenManager.get().showMenuUI();
                    UiUtil.showInterstitial();
                })
                .get();

        scoreLabel = UiFactory.label("SCORE: 100")
                .parent(this)
                .color(ColorUtil.fromHex("3c3c3c"))
                .pos(0, 70)
                .get();
    }

    /**
     * Returns this so a caller can chain show(), as in refreshScoreLabel().show().
     */
    public EndPopup refreshScoreLabel() {
        final int score = ScoreManager.instance.score;
        scoreLabel.setText("SCORE: " + score);
        return this;
    }
}
