package engine.core.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

/** A plain group for widgets and rows. Its build hook is not called for it: owners call it. */
public class UiGroup extends Group {

    public void buildUi() {
    }
}
