package engine.core.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

/** A full screen: no backdrop, shown without a transition unless a subclass gives one. */
public abstract class BaseScreen extends UiNode {

    protected BaseScreen() {
        super();
    }

    protected BaseScreen(Group parentLayer) {
        super(parentLayer);
    }
}
