/*
 * Gives every popup a dimmed full-screen backdrop and the pop-in and pop-out actions from
 * ScreenUtil. The backdrop takes touches, so taps do not fall through to the actors beneath it.
 */
package engine.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.util.RegionFactory;
import app.util.ScreenUtil;

import screen.StageManager;

/** A modal popup: a dim full-screen backdrop that takes every touch, and the pop transition. */
public abstract class BasePopup extends UiNode {

    /**
     * Shared by every popup and created lazily on the first addBackground call.
     */
    private static TextureRegion white;

    public Image backdrop;

    protected BasePopup() {
        super();
    }

    @Override
    protected void addBackground() {
        if (white == null) {
            white = RegionFactory.createDefaultRegion();
        }
        StageManager stages = StageManager.getInstance();
        backdrop = new Image(new TextureRegionDrawable(white));
        // The bounds start at minus half the world size, so the backdrop fills the screen when the
        // popup's origin is at the screen centre. For example, a 360 by 640 world puts its corner
        // at (-180, -320).
        backdrop.setBounds(-stages.halfWidth, -stages.halfHeight, stages.worldWidth, stages.worldHeight);
        backdrop.setColor(0, 0, 0, 0.7f);
        backdrop.setTouchable(Touchable.enabled);
        super.addActor(backdrop);
    }

    @Override
    public Action getShowAction() {
        return ScreenUtil.popupIn();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.popupOut();
    }
}
