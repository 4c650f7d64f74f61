/*
 * Developer overlay attached to the stage root. It polls keys every frame: R closes the top popup,
 * S toggles auto-purchase, U returns to the map and T applies a debug profile. After a two-second
 * delay it ticks every 0.1 seconds. While auto-purchase is on, each tick confirms the pending
 * purchase or, if none is set, closes the top popup.
 */
package app.screen.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import app.game.data.PurchaseRequest;
import app.game.view.board.GameBoard;

import app.navigation.ScreenManager;

import engine.core.util.ActionHelper;

import screen.StageManager;
import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.DevMode;

import app.settings.AppSettings;

public class DebugStage extends UiGroup {

    /**
     * Read once from DevMode when the class loads.
     */
    public static boolean debugEnabled = DevMode.isEnabled();

    public boolean autoPurchase = true;
    public PurchaseRequest pendingPurchase;


    public DebugStage() {

        UiFactory factory = UiFactory.of(this);
        // Parenting to the stage root keeps this group on stage, so its actions keep running.
        factory.parent(StageManager.getInstance().getStage().getRoot());

        addAction(new Action() {
            @Override
            public boolean act(float dt) {
                if (Gdx.input.isKeyJustPressed(Input.Keys.R)) closeTopPopup();
                if (Gdx.input.isKeyJustPressed(Input.Keys.S)) autoPurchase = !autoPurchase;
                if (Gdx.input.isKeyJustPressed(Input.Keys.U)) resetAll();
                if (Gdx.input.isKeyJustPressed(Input.Keys.T)) {
                    try {
                        // A failure while applying the profile is printed and does not escape the
                        // key-polling action.
                        applyDebugProfile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false keeps this libGDX action attached, so keys are polled on every
                // frame.
                return false;
            }
        });

        // after 2 seconds, check every 0.1 seconds
        addAction(Actions.delay(2f, ActionHelper.repeatEvery(0.1f, () -> {
            processAutoPurchase();
        })));
    }

    private void processAutoPurchase() {
        if (autoPurchase) {
            // A set request is confirmed again on every tick while it stays set. Otherwise, any
            // popup on top is closed within about 0.1 seconds.
            if (pendingPurchase != null)
                pendingPurchase.confirm();
            else closeTopPopup();
        }
    }

    public static void applyDebugProfile() {
        // Sets level "c_1", shows the end popup and turns on unlocking everything.
        GameBoard.getInstance().levelName = "c_1";
        ScreenManager.getInstance().endPopup.show();
        AppSettings.getInstance().unlockAll = true;
    }

    public void resetAll() {
        // Clears the stack down to the top screen and then shows the map UI.
        StageManager.getInstance().clearToTopScreen();
        ScreenManager.getInstance().mapUI.show();
    }

    public void closeTopPopup() {
        try {
            Array layers =
                    StageManager.getInstance().getMainLayer().getChildren();
            if (layers.size == 0) return;
            // Only a BasePopup on top of the main layer is closed. Its content is cleared before
            // hide().
            if (!(layers.peek() instanceof BasePopup)) return;   // a screen (menu, map, game) is not closed
            BasePopup popup = (BasePopup) layers.peek();
            popup.content.clear();
            popup.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
