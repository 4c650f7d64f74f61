package app.util;

import java.util.function.Consumer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import asset.AssetManager;

/**
 * Builds and drives a Spine actor: loads the skeleton asset by name, owns the actor that draws it
 * and returns itself from every setter, e.g.
 * {@code new SkeletonActor("boom.skel").bindTo(ball).setScale(0.8f).setAnimation(0, "idle", true)}.
 * getActor, getSkeleton, finish and build all return that actor.
 */
public class SkeletonActor {
    private static final SkeletonRenderer renderer = new SkeletonRenderer();

    private final com.esotericsoftware.spine.utils.SkeletonActor actor;
    private Group boundTo;
    private float offsetX, offsetY;

    public SkeletonActor(String skelAsset) {
        SkeletonData data = AssetManager.getSpine(skelAsset).data;
        actor = new com.esotericsoftware.spine.utils.SkeletonActor(renderer, new Skeleton(data), new AnimationState(new AnimationStateData(data)));
    }

    /** Drives a Spine actor that already exists. */
    public SkeletonActor(com.esotericsoftware.spine.utils.SkeletonActor existing) {
        actor = existing;
    }

    // region place
    /** Adds the actor to a group (a screen or popup puts it into its content). */
    public SkeletonActor addTo(Group parent) {
        parent.addActor(actor);
        return this;
    }

    public SkeletonActor attachTo(Group parent) {
        return addTo(parent);
    }

    public SkeletonActor parent(Group parent) {
        return addTo(parent);
    }

    /** Makes the actor a child of the ball, centred on it (plus the offset), so it moves with the ball. */
    public SkeletonActor bindTo(Group ball) {
        boundTo = ball;
        ball.addActor(actor);
        return setOffset(offsetX, offsetY);
    }

    /** Offset from the centre of the bound ball. */
    public SkeletonActor setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        if (boundTo != null) actor.setPosition(boundTo.getWidth() / 2 + x, boundTo.getHeight() / 2 + y);
        return this;
    }

    /** The skeleton's root is drawn at this point of the parent. */
    public SkeletonActor setPos(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public SkeletonActor pos(float x, float y) {
        return setPos(x, y);
    }

    public SkeletonActor position(float x, float y) {
        return setPos(x, y);
    }

    /** Scales the skeleton itself: the Spine actor draws it without the actor's own scale. */
    public SkeletonActor setScale(float scale) {
        actor.getSkeleton().setScale(scale, scale);
        return this;
    }

    public SkeletonActor scale(float scale) {
        return setScale(scale);
    }

    public SkeletonActor configure(Consumer<com.esotericsoftware.spine.utils.SkeletonActor> action) {
        action.accept(actor);
        return this;
    }

    public SkeletonActor apply(Consumer<com.esotericsoftware.spine.utils.SkeletonActor> action) {
        return configure(action);
    }
    // endregion

    // region animate
    public SkeletonActor setAnimation(int track, String name, boolean loop) {
        actor.getAnimationState().setAnimation(track, name, loop);
        return this;
    }

    /** Queues an animation after the current one on the track, delay seconds after it starts or ends. */
    public SkeletonActor addAnimation(int track, String name, boolean loop, float delay) {
        actor.getAnimationState().addAnimation(track, name, loop, delay);
        return this;
    }

    /** Plays name once, then returns to the animation the track was playing. */
    public SkeletonActor playOnce(int track, String name) {
        // setAnimation frees the current entry, so its animation and loop flag are read first.
        AnimationState.TrackEntry current = actor.getAnimationState().getCurrent(track);
        String previous = current == null ? null : current.getAnimation().getName();
        boolean loop = current != null && current.getLoop();
        setAnimation(track, name, false);
        if (previous != null) addAnimation(track, previous, loop, 0);
        return this;
    }

    public SkeletonActor setSkin(String name) {
        actor.getSkeleton().setSkin(name);
        return this;
    }

    public SkeletonActor skin(String name) {
        return setSkin(name);
    }

    public SkeletonActor setupPose() {
        actor.getSkeleton().setToSetupPose();
        return this;
    }
    // endregion

    // region the Spine actor
    public com.esotericsoftware.spine.utils.SkeletonActor getActor() {
        return actor;
    }

    public com.esotericsoftware.spine.utils.SkeletonActor getSkeleton() {
        return actor;
    }

    public com.esotericsoftware.spine.utils.SkeletonActor finish() {
        return actor;
    }

    public com.esotericsoftware.spine.utils.SkeletonActor build() {
        return actor;
    }
    // endregion
}
