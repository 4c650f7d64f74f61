package engine.core.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import e.c.a.b0.a.f_2;
import e.c.a.b0.a.g_2;

import app.input.BackHandler;

/**
 * Back-key handling for the layer it listens on (UiFactory.group(BaseStage) attaches it and
 * gives that layer the keyboard focus). The layer's children are the screen stack.
 */
public class BaseStage extends g_2 {

    public Group layer;

    @SuppressWarnings("rawtypes")
    public Array getStack() {
        return layer.getChildren();
    }

    /** Closes the top popup unless it handles back itself. */
    public void handleBack() {
        if (getStack().size == 0) return;
        Object top = getStack().peek();
        if (top instanceof BasePopup && !(top instanceof BackHandler)) {
            ((BasePopup) top).hide();
        }
    }

    @Override
    public boolean d(f_2 event, int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            handleBack();
            return true;
        }
        return super.d(event, keycode);
    }
}
