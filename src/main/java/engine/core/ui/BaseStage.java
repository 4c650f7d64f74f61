package engine.core.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;

import app.input.BackHandler;

/**
 * Back-key handling for the layer it listens on (UiFactory.group(BaseStage) attaches it and
 * gives that layer the keyboard focus). The layer's children are the screen stack.
 */
public class BaseStage extends InputListener {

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
    public boolean keyDown(InputEvent event, int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            handleBack();
            return true;
        }
        return super.keyDown(event, keycode);
    }
}
