package game.play.view.frame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Plays a frame-by-frame animation (BallUtil.getFbfActor). The actor takes the size of the frames
 * and turns and scales around its centre.
 */
public class FrameActor extends Actor {
    public final Frames animation = new Frames();
    private float stateTime;
    private float delay;

    /** Holds the actor back: neither its frames nor its actions run until delay seconds have passed. */
    public FrameActor setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    @Override
    public void act(float delta) {
        if (delay > 0) {
            delay -= delta;
            return;
        }
        stateTime += delta;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (delay > 0) return;
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        animation.getKeyFrame(stateTime).draw(batch, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public class Frames extends Animation<TextureRegionDrawable> {
        public Frames() {
            super(0);
        }

        public void set(TextureRegionDrawable[] frames, float frameTime, boolean loop) {
            setKeyFrames(frames);
            setFrameDuration(frameTime);
            setPlayMode(loop ? PlayMode.LOOP : PlayMode.NORMAL);
            setSize(frames[0].getMinWidth(), frames[0].getMinHeight());
            setOrigin(getWidth() / 2, getHeight() / 2);
        }
    }
}
