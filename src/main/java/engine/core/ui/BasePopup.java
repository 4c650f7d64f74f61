package engine.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import e.c.a.b0.a.k.d_2;

import app.core.util.RegionFactory;
import app.util.ScreenUtil;

import screen.StageManager;

/** A modal popup: a dim full-screen backdrop that takes every touch, and the pop transition. */
public abstract class BasePopup extends UiNode {

    private static TextureRegion white;

    public d_2 backdrop;

    protected BasePopup() {
        super();
    }

    @Override
    protected void addBackground() {
        if (white == null) {
            white = RegionFactory.createDefaultRegion();
        }
        StageManager stages = StageManager.getInstance();
        backdrop = new d_2(new TextureRegionDrawable(white));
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
