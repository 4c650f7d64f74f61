package engine.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ActorUtil {

    /** The actor's centre in stage coordinates. */
    public static Vector2 stagePosition(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** The actor's centre in its parent's coordinates. */
    public static Vector2 position(Actor actor) {
        return new Vector2(actor.getX(Align.center), actor.getY(Align.center));
    }

    public static Color color(String hex) {
        return ColorUtil.fromHex(hex);
    }

    /** Moves the actor into the group, keeping where it is on the screen. */
    public static void attachTo(Actor actor, Group group) {
        Vector2 v = stagePosition(actor);
        group.stageToLocalCoordinates(v);
        group.addActor(actor);
        actor.setPosition(v.x, v.y, Align.center);
    }

    /**
     * Shows the left fraction (0..1) of a bar image, fullWidth wide when full. The image keeps
     * its full region (in its user object) so that later calls crop from it.
     */
    public static void setProgress(Image image, float fraction, float fullWidth) {
        if (!(image.getUserObject() instanceof TextureRegion)) {
            image.setUserObject(((TextureRegionDrawable) image.getDrawable()).getRegion());
        }
        TextureRegion full = (TextureRegion) image.getUserObject();
        float f = MathUtils.clamp(fraction, 0, 1);
        TextureRegion part = new TextureRegion(full, 0, 0, Math.round(full.getRegionWidth() * f), full.getRegionHeight());
        image.setDrawable(new TextureRegionDrawable(new TextureRegion(part)));
        image.setWidth(fullWidth * f);
    }
}
