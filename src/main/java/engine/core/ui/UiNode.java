package engine.core.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

import app.navigation.Analytics;
import app.sound.SoundEffect;

import screen.StageManager;

/**
 * One entry of the screen stack: a full screen or a popup, built once (buildUi runs in the
 * constructor) and then shown and hidden any number of times. The node sits at (0, 0) of its
 * layer, where the stage camera puts the screen centre, so the children that subclasses add (they
 * all go into content) are placed relative to the screen centre.
 */
public abstract class UiNode extends Group {

    /** Name sent with ui_appear and button_click; the class name until setUiName. */
    public String name = getClass().getSimpleName();
    /** Every child added to the node goes here; show and hide actions run on it. */
    public Group content;
    /** Where show puts the node; null means StageManager's main layer. */
    public Group parentLayer;
    /** Played on show and on hide when set (ScreenUtil.setupScreen). */
    public SoundEffect openSound, closeSound;
    /** Buttons that pop in one after another, to these scales, on every show (ScreenUtil.bindButtons). */
    public final Array<Actor> animatedButtons = new Array<>();
    public final FloatArray animatedScales = new FloatArray();
    private Action hiding;

    protected UiNode() {
        this(null);
    }

    protected UiNode(Group parentLayer) {
        this.parentLayer = parentLayer;
        setTouchable(Touchable.childrenOnly);
        addBackground();
        content = new Group();
        content.setTouchable(Touchable.childrenOnly);
        super.addActor(content);
        buildUi();
    }

    /** Hook for BasePopup's backdrop, which must sit below content. */
    protected void addBackground() {
    }

    public UiNode setUiName(String name) {
        this.name = name;
        setName(name);
        return this;
    }

    /** Children of a node always land in its content. */
    @Override
    public void addActor(Actor actor) {
        if (content == null || actor == content) super.addActor(actor);
        else content.addActor(actor);
    }

    /** Puts the node on top of its layer and plays its show action; also ends a pending hide. */
    public void show() {
        if (hiding != null) {
            removeAction(hiding);
            hiding = null;
        }
        Group layer = parentLayer != null ? parentLayer : StageManager.getInstance().getMainLayer();
        layer.addActor(this);
        setTouchable(Touchable.childrenOnly);
        content.setScale(1);
        content.getColor().a = 1;
        Action showAction = getShowAction();
        if (showAction != null) content.addAction(showAction);
        for (int i = 0; i < animatedButtons.size; i++) {
            Actor button = animatedButtons.get(i);
            float scale = animatedScales.get(i);
            button.setScale(0);
            button.addAction(Actions.delay(0.1f * i, Actions.scaleTo(scale, scale, 0.3f, Interpolation.swingOut)));
        }
        if (openSound != null) openSound.play();
        onShow();
        Analytics.trackUiAppear(this);
    }

    /**
     * Plays the hide action on content, then removes the node and calls onHide. The sequence runs
     * on the node, so clearing content leaves it running.
     */
    public void hide() {
        if (getParent() == null || hiding != null && getActions().contains(hiding, true)) return;
        setTouchable(Touchable.disabled);
        if (closeSound != null) closeSound.play();
        Action hideAction = getHideAction();
        // setActor, unlike setTarget, reaches each action inside a parallel or sequence and makes
        // content its target, which the node's sequence then keeps.
        if (hideAction != null) hideAction.setActor(content);
        hiding = hideAction != null
                ? Actions.sequence(hideAction, Actions.run(this::finishHide))
                : Actions.run(this::finishHide);
        addAction(hiding);
    }

    public void close() {
        hide();
    }

    private void finishHide() {
        hiding = null;
        remove();
        onHide();
    }

    // hooks

    /** Builds the node's widgets, once, from the constructor. */
    public void buildUi() {
    }

    public Action getShowAction() {
        return null;
    }

    public Action getHideAction() {
        return null;
    }

    /** Runs on every show; by default refreshes the node. */
    public void onShow() {
        refresh();
    }

    public void refresh() {
    }

    /** Runs once the node has been hidden and removed. */
    public void onHide() {
    }

    /** StageManager calls this every frame on the top screen. */
    public void refreshLayout() {
    }

    /** StageManager calls this when the stack is cleared down to this screen. */
    public void onTopResume() {
        onShow();
    }
}
