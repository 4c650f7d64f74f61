package engine.core.util;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.screen.Fonts;

import engine.core.ui.UiFactory;

import screen.StageManager;

/** A short message near the bottom of the screen, over everything, gone after two seconds. */
public class Toast {

    public static void show(String message) {
        UiFactory.fontLabel(message, Fonts.whiteFont)
                .parent(StageManager.getInstance().getTopLayer())
                .pos(0, -400)
                .touchable(false)
                .alpha(0)
                .action(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(1.6f), Actions.fadeOut(0.2f), Actions.removeActor()));
    }
}
