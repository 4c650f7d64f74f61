/*
 * Static helpers that start one-off game effects. Each builds actors through UiFactory and puts
 * them on the shared UI layer or on a per-texture layer. It then chains scene2d actions that move,
 * scale and finally remove them. At a fixed step in that chain it often plays a sound, fires an
 * EventBus event or runs a caller's callback. The static block runs once, on first use of the
 * class: it takes the UI layer from StageManager and builds the texture layer cache before any
 * method can need them. Several effects also take balls out of the world or off the board once
 * their animation ends.
 */
package app.brarato;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import extend.gameplay.model.BallUtil;
import extend.logic.dto.BallDTO;

import engine.core.util.ActionHelper;
import app.event.EventBus;
import app.event.EventType;
import app.util.SkeletonActor;
import game.play.view.frame.FrameActor;
import com.badlogic.gdx.utils.Pools;
import app.game.ball.Ball;
import app.booster2.BoardConfig;
import app.booster2.GameContext;
import app.booster2.MovingActor;
import app.booster.Booster;
import app.game.GameController;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import app.navigation.ScreenManager;
import app.screen.Fonts;

import asset.AssetManager;
import screen.StageManager;
import engine.core.ui.UiGroup;
import engine.core.ui.EffectComponent;
import engine.core.ui.UiFactory;
import engine.core.util.ActorUtil;

public class BallEffects {

    /**
     * UI layer that most effects attach to; set in the static block.
     */
    public static Group stage;
    /**
     * Per-texture layers that live under the UI layer.
     */
    public static ActorGroupCache groupCache;

    static {
        stage = StageManager.getInstance().getUiLayer();
        // Must be created before the next lines, because groupFor reads groupCache.
        groupCache = new ActorGroupCache(stage);
        BitmapFont font = AssetManager.getFont("font_white");
        // whiteFontGroup is declared further down without an initializer, so Java keeps the value
        // assigned here.
        whiteFontGroup = groupFor(font.getRegion());
    }


    public static UiGroup whiteFontGroup;

    /**
     * Only centres a particle effect on the given actor; this method removes nothing itself.
     */
    public static void playBallRescued(Actor ball) {
        UiFactory
                .particle("ballRescued.p")
                .onStage(stage)
                .centerOn(ball);

    }


    /**
     * Picks a random x on either side of zero: 100 to 300 units out in spin mode, 0 to 100
     * otherwise. Candidates too close to a world actor are redrawn. attempt counts failed checks,
     * so after 21 failures the 22nd draw is returned unchecked, which keeps the loop finite on a
     * crowded board.
     */
    public static float randomSpawnX() {
        int attempt = 0;
        while (true) {
            float minX = GameController.getInstance().isSpinMode() ? 100 : 0;
            float maxX = GameController.getInstance().isSpinMode()? 300 : 100;
            float x = MathUtils.random(minX, maxX) * (MathUtils.randomBoolean() ? 1 : -1);
            if (attempt > 20 || isXClear(x))
                return x;
            attempt++;
        }
    }

    /**
     * Clear means no actor from `world.getChildren()` has `getX()` within 40 of x. An empty world is always
     * clear.
     */
    public static boolean isXClear(float x) {
        for (Actor ball : GameContext.current().world.getChildren())
            if (Math.abs(x - ball.getX()) < 40)
                return false;

        return true;
    }

    /**
     * Ball type ids 1 to 3 are drawn inclusively. The image starts at board center at 0.7 scale.
     * Over 0.7 s it moves so that its center lands 20 units below the ball's center. It then
     * shrinks to nothing in 0.2 s, runs the callback and is removed. The ball is used only for its
     * position.
     */
    public static void dropRandomBall(Ball ball, final Runnable callback) {
        BallDTO spawnDTO = BallDTO.getDtoById(MathUtils.random(1, 3));
        UiFactory
                .image(spawnDTO.texture)
                .onStage(stage)
                .at(BoardConfig.center)
                .setScale(0.7f)
                .addAction(Actions.sequence(Actions.moveToAligned(ball.getX(Align.center), ball.getY(Align.center) - 20, Align.center, 0.7f),
                        Actions.scaleTo(0, 0, 0.2f),
                        Actions.run(callback),
                        Actions.removeActor()));
    }

    /**
     * Starts at scale 0. After 2 s the sound plays. Actions.addAction then adds a separate chain
     * to the same actor that waits 1 s, then moves for 0.5 s. Because that wait matches the 1 s
     * grow to scale 2, the move runs alongside the 0.5 s shrink to 0.3. The callback and removal
     * follow the shrink.
     */
    public static void showBonusBall(Booster booster, final Runnable callback) {
        UiFactory
                .image(booster.getDescription())
                .onStage(stage)
                .setInitialScale(0.7f)
                .setZIndex(1).setOffset(0, 0)
                .setScale(0).addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(() -> {
                    SoundManager.getInstance().boosterActiveSound.play();
                }),
                Actions.addAction(Actions.sequence(Actions.delay(1), Actions.moveTo(BoardConfig.spawnPoint.x, BoardConfig.center.y, 0.5f))),
                Actions.scaleTo(2f, 2f, 1f, Interpolation.swingOut),
                Actions.scaleTo(0.3f, 0.3f, 0.5f, Interpolation.swingOut),
                Actions.run(callback),
                Actions.removeActor()));
    }


    /**
     * Ripples the tiles within 3 hexes of relativeto. Each tile is pushed away from the origin
     * tile; the origin itself is pushed along vel. Push length is lerp(10, 0, dist / 3): 10 at the
     * origin, about 6.7 at distance 1, about 3.3 at 2, and 0 at 3, so the outer ring stays still.
     * Each push goes out, comes back, goes out by half and comes back again, so every tile ends
     * where it started.
     */
    public static void pushNeighbours(Hex relativeto, Vector2 vel) {
        Array<Hex> affectedHexes = new Array<Hex>();
        HexGrid.getHexesInRange(relativeto, 3, affectedHexes);
        affectedHexes.add(relativeto);
        Vector2 delta = Pools.obtain(Vector2.class).set(0, 0);
        Vector2 deltaOut = Pools.obtain(Vector2.class).set(0, 0);
        delta.set(vel);
        for (Hex e : affectedHexes) {
            float dist = HexGrid.distance(e, relativeto);
            if (e == relativeto)
                delta.set(vel);
            else
                delta.set(e.getTile().getX(Align.center) - relativeto.getTile().getX(Align.center),
                        e.getTile().getY(Align.center) - relativeto.getTile().getY(Align.center));

            delta.nor();
            delta.scl(MathUtils.lerp(10, 0, dist / 3));

            // Despite its name, this is the duration in seconds of each of the four move steps, so
            // one push lasts 0.8 s after its delay.
            float scale = 0.2f;
            // The delay grows with distance: distance 1 starts at once, 2 after 0.16 s, 3 after
            // 0.32 s.
            float delay = (dist - 1) * 0.16f;
            deltaOut.set(delta).scl(0.5f);
            e.getTile().addAction(Actions.sequence(Actions.delay(delay),
                    Actions.moveBy(delta.x, delta.y, scale),
                    Actions.moveBy(-delta.x, -delta.y, scale),
                    Actions.moveBy(deltaOut.x, deltaOut.y, scale),
                    Actions.moveBy(-deltaOut.x, -deltaOut.y, scale)
                    )
            );

        }
    }

    /**
     * The ball count changes right away, before anything is animated. The icon then flies from the
     * ball's center along a curve to a point near board center, over a random 0.8 to 1.5 s. The
     * control point is halfway across in x and 340 units above the start.
     */
    public static void showScoreLabel(Ball relativeTo , int value, String icon) {
        GameController.getInstance().changeBallCount(value);
        Vector2 start = Pools.obtain(Vector2.class).set(relativeTo.getX(Align.center), relativeTo.getY(Align.center));
        Vector2 mid = Pools.obtain(Vector2.class).set(BoardConfig.center);
        // Subtracting -50 in y raises the end point 50 units above board center.
        mid.sub(0, -50);
        UiFactory
                .image(icon)
                .onStage(stage)
                .setScale(0.75f)
                .at(start)
                .addAction(Actions.sequence(
                        ActionHelper.bezierMove(MathUtils.random(0.8f, 1.5f), start, Pools.obtain(Vector2.class).set((start.x + mid.x) / 2, start.y + 340), mid),
                        Actions.run(() -> {
                            SoundManager.getInstance().ballCountUpdateSound.play();
                            EventBus.fire(EventBus.event(EventType.BALL_COUNT_EXPLOSE));
                            EventBus.fire(EventBus.event(EventType.BALL_COUNT_UPDATED));
                            // Only losses get a red rising label; "" + value shows, say, -3 as
                            // "-3".
                            if (value < 0)
                                UiFactory.label("" + value).onStage(stage).setColor(Color.RED).at(mid)
                                        .addAction(Actions.sequence(Actions.moveBy(0, 70, 0.5f), Actions.removeActor()));
                        }), Actions.removeActor()));

    }

    /**
     * Tiles whose motion is inactive are skipped and do not advance i. The scheduled removals are
     * therefore staggered 0.2 s, 0.25 s, 0.3 s and so on over the active balls only.
     */
    public static void dropAllBalls(Iterable<Hex> group, Hex origin) {
        int i = 0;
        for (final Hex h : group) {
            if (!h.getTile().motion.isActive())
                continue;
            final Ball ball = h.getTile();
            float delay = 0.2f + (i) * 0.05f;
            GameContext.schedule(delay, () -> {
                ball.motion.reset();
                SoundManager.getInstance().ballDropSound.play();
                ball.remove();
            });
            i++;
        }
    }

    /**
     * Each ball gets a random upward launch angle, 10 to 170 degrees from +x, at a speed of 200 to
     * 300. It is removed once it falls below a random depth of 300 to 500. While a hex selection
     * exists, the ball is also taken off the board first.
     */
    public static void fallBalls(Array<Ball> group) {
        Vector2 v = Pools.obtain(Vector2.class).set(0, 0);
        for (final Ball ball : group) {
            if (HexGrid.hasSelection())
                GameContext.current().board.removeBall(ball);

            final MovingActor pos = Pools.obtain(MovingActor.class);
            pos.setVelocity(v.set(1, 0).rotateDeg(MathUtils.random(10, 170)).scl(MathUtils.random(200, 300)));
            // Clearing first leaves only the motion action and the depth check below, which then
            // run in parallel.
            ball.clearActions();
            ball.addAction(Actions.sequence(pos));
            final float dist = MathUtils.random(300, 500);
            // finishes once the ball has fallen below the drop distance
            ball.addAction(Actions.sequence(new Action() {
                public float elapsed = 0;

                @Override
                public boolean act(float delta) {
                    elapsed += delta;
                    return ball.getY() < -dist;
                }
            }, Actions.run(() -> {
                // The MovingActor goes back to its pool only after the ball has fallen, because it
                // drives the ball until then.
                Pools.free(pos);
                EventBus.fire(EventBus.eventWith(EventType.BALL_FALL, ball));
                ball.motion.reset();
                SoundManager.getInstance().ballDropSound.play();
            }), Actions.removeActor()));
        }
    }

    /**
     * The actor goes on the layer for the texture of its first frame. It is removed after one
     * play-through: for example, 10 frames at 0.05 s last 0.5 s.
     */
    public static Actor spawnFbfAt(String name, int numFrames, float frameTime, boolean flip, Vector2 pos) {
        FrameActor fb = BallUtil.getFbfActor(name, numFrames, frameTime, flip);
        UiFactory
                .wrap(fb)
                .onStage(groupFor(fb.animation.getKeyFrame(0).getRegion()))
                .at(pos)
                .addAction(Actions.delay(numFrames * frameTime, Actions.removeActor()));
        return fb;
    }

    /**
     * Plays frames 0 to numFrames on the layer, at the ball's center.
     */
    public static Actor spawnFbfOnBall(String name, int numFrames, float frametime, boolean flip, Ball onBall) {
        return spawnFbfRange(name, 0, numFrames, frametime, flip, onBall.getCenter());
    }

    /**
     * Its lifetime covers only the chosen range: for example, frames 5 to 15 at 0.04 s last 0.4 s.
     */
    public static FrameActor spawnFbfRange(String name, int startIndex, int endIndex, float frametime, boolean flip, Vector2 position) {
        FrameActor fb = BallUtil.getFbfActor(name, startIndex, endIndex, frametime, flip);
        UiFactory
                .wrap(fb)
                .onStage(groupFor(fb.animation.getKeyFrame(0).getRegion()))
                .at(position)
                .addAction(Actions.delay((endIndex - startIndex) * frametime, Actions.removeActor()));
        return fb;
    }

    /**
     * The butterfly starts centered on target. It flies first to a random point (x from -100 to
     * 100, y from -300 to 300), then to where around was centered at call time, each leg taking
     * 0.4 to 0.8 s. After that it removes itself and the around ball.
     */
    public static void playButterflyFlight(Ball around, Ball target) {
        Vector2 dest = around.getCenter();

        Actor butterfly = UiFactory
                .wrap(BallUtil.getFbfActor("Buffterfly-out_", 5, 0.07f, true))
                .onStage(stage)
                .setScale(0.6f)
                .centerOn(target)
                .build();

        butterfly.addAction(Actions.sequence(
                Actions.moveToAligned(MathUtils.random(-100, 100), MathUtils.random(-300, 300), Align.center, MathUtils.random(0.4f, 0.8f)),
                Actions.moveToAligned(dest.x, dest.y, Align.center, MathUtils.random(0.4f, 0.8f)),
                Actions.run(() -> {
                    around.motion.reset();
                    butterfly.remove();
                    around.remove();
                })));
    }

    /**
     * The effect appears around (400, 640), offset by up to 100 units in each axis, and after up
     * to 0.3 s flies to the target's center. The callback runs before the target is reset and
     * removed.
     */
    public static void playLavaFlight(final Ball target, final Runnable callback) {
        FrameActor lavaEffect = UiFactory
                .wrap(BallUtil.getFbfActor("lavaball-2.fly_", 20, 0.03f, true))
                .build();

        lavaEffect.setPosition(400.0f, 640.0f, Align.center);

        lavaEffect.moveBy(MathUtils.random(0, 100), MathUtils.random(0, 100));

        // Read after the random offset, so the flight starts exactly where the effect is placed.
        Vector2 src = Pools.obtain(Vector2.class).set(lavaEffect.getX(Align.center), lavaEffect.getY(Align.center));
        Vector2 dest = Pools.obtain(Vector2.class).set(target.getX(Align.center), target.getY(Align.center));

        Vector2 direction = Pools.obtain(Vector2.class).set(dest.x - src.x, dest.y - src.y);
        // The rotation is the angle from the left-pointing unit vector to the flight direction,
        // plus 15 degrees, and is applied negated.
        float angle = Pools.obtain(Vector2.class).set(-1, 0).angleDeg(direction) + 15;
        lavaEffect.setRotation(-angle);

        UiFactory.wrap(lavaEffect)
                .onStage(stage)
                .setScale(0.8f)
                .addAction(Actions.sequence(Actions.delay(MathUtils.random(0, 0.3f)),
                        ActionHelper.flyTo(src, dest, 1300),
                        Actions.run(() -> {
                            callback.run();
                            target.motion.reset();
                            target.remove();
                            lavaEffect.remove();
                            SoundManager.getInstance().ballDropSound.play();
                        })
                ));
    }

    public static void rescueBall(SkeletonActor skeletonActor, String anim, String idleAnim, String endAnim) {
        rescueBallWithDelay(skeletonActor, anim, idleAnim, endAnim, 0);
    }

    /**
     * The body runs 0.1 s plus delay later, but the rescue event and sound fire immediately.
     */
    public static void rescueBallWithDelay(final SkeletonActor skeletonActor, final String flyingAnimation, final String idleAnim, final String endAnimation, final float delay) {
        GameContext.schedule(0.1f + delay, () -> {
            // The skeleton is moved into the world before any animation or motion is set on it.
            ActorUtil.attachTo(skeletonActor.getSkeleton(), GameContext.current().world);
            skeletonActor.setAnimation(0, flyingAnimation, true);

            Action flight;
            final com.esotericsoftware.spine.utils.SkeletonActor skeleton = skeletonActor.getSkeleton();
            Vector2 ballPos = Pools.obtain(Vector2.class).set(skeleton.getX(), skeleton.getY());
            // The landing x comes from randomSpawnX, so it avoids the x of actors already in the
            // world. The landing y is 110 units below board center.
            float finallyX = randomSpawnX();
            float finallyY = BoardConfig.center.y - 110;
            Vector2 finallyPos = new Vector2(finallyX, finallyY);
            float duration = MathUtils.random(0.8f, 1.5f) + 0.5f;
            // The curve bows 300 units to a random side of the start, halfway between start and
            // landing height.
            Vector2 markerPoint = Pools.obtain(Vector2.class).set(ballPos.x + (MathUtils.randomBoolean() ? 1 : -1) * 300, (ballPos.y + finallyPos.y) / 2);
            skeletonActor.setAnimation(0, flyingAnimation, false);
            // The flying animation plays once; the looping idle animation is queued to follow it.
            skeletonActor.getSkeleton().getAnimationState().addAnimation(0, idleAnim, true, 0);
            // The flight waits 1 to 1.5 s, then travels for 1.3 to 2 s. On landing it plays the
            // rescue burst and sound. Two seconds later it briefly enlarges the playing UI content
            // by 0.3 and back over 0.6 s.
            flight = Actions.sequence(Actions.delay(MathUtils.random(0.5f, 1f) + 0.5f),
                    ActionHelper.bezierMove(duration, ballPos, markerPoint, finallyPos), Actions.run(() -> {
                        playBallRescued(skeleton);
                        SoundManager.getInstance().targetCollectedSound.play();

                        // An empty endAnimation keeps the queued idle loop.
                        if (!endAnimation.equals(""))
                            skeletonActor.setAnimation(0, endAnimation, true);
                    }), Actions.delay(2f), Actions.run(() -> {
                ScreenManager.getInstance().playingUI.content.addAction(Actions.sequence(Actions.scaleBy(0.3f, 0.3f, 0.3f),
                        Actions.scaleBy(-0.3f, -0.3f, 0.3f)));
            }));

            // Runs alongside the flight: the scale grows by 0.5, holds for 0.3 s, then drops by
            // 0.3, so a skeleton at scale 1 goes to 1.5 and settles at 1.2.
            float shrink = -0.3f;
            UiFactory
                    .wrap(skeleton).show()
                    .addAction(flight)
                    .addAction(Actions.sequence(Actions.scaleBy(0.5f, 0.5f, 0.5f, Interpolation.circleOut),
                            Actions.delay(0.3f),
                            Actions.scaleBy(shrink, shrink, 0.5f)))
                    .addAction(ActionHelper.removeWhenDone(skeletonActor.getSkeleton()));
        });
        EventBus.fire(EventBus.event(EventType.BALL_RESCUE_EXPLOSE));
        SoundManager.getInstance().petFreeSound.play();
    }

    /**
     * No position is set. The icon pops from 0 to scale 2 over 1 s, then shrinks back to 0 over
     * 0.5 s.
     */
    public static void showMoveIconGet() {
        SoundManager.getInstance().boosterActiveSound.play();
        UiFactory image = UiFactory
                .image("GET 10 MOVE_ICON")
                .onStage(stage)
                .setScale(0);
        image
                .addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 1f, Interpolation.swingOut),
                        Actions.scaleTo(0f, 0f, 0.5f, Interpolation.swingOut),
                        Actions.removeActor()));
    }

    /**
     * The label is placed on the layer keyed by the white font's texture and tinted like the ball.
     * It grows from 0.1 to full size in 0.5 s, then is removed.
     */
    public static void showPointsPopup(int value, Ball aroundBall) {
        UiFactory
                .labelWithFont("" + value, Fonts.strokeFont)
                .onStage(whiteFontGroup)
                .setColor(aroundBall.tint)
                .at(aroundBall.getCenter())
                .addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.scaleTo(1, 1, 0.5f), Actions.removeActor()));

    }

    /**
     * A star particle and a skull image are grouped, placed at (0, 0) with scale 0, and driven by
     * three parallel chains. The group grows to 3.5 while turning once in 0.5 s. From 0.5 s it
     * shrinks to 0.5 over 1 s. After a 0.5 to 1 s wait it flies to where toStar was centered at
     * call time, then leaves a removal burst and a sound.
     */
    public static void playStarBurst(Actor toStar) {
        Group group = UiFactory
                .group()
                .onStage(stage)
                .build();

        UiFactory
                .particle("star.p")
                .onStage(group)
                .component(EffectComponent.class)
                .setDuration(0.1f);

        UiFactory
                .image("skull_1")
                .onStage(group);

        Vector2 start = Pools.obtain(Vector2.class).set(0, 0);
        Vector2 dest = Pools.obtain(Vector2.class).set(toStar.getX(Align.center), toStar.getY(Align.center));

        UiFactory
                .wrap(group)
                .at(start)
                .setScale(0)
                .addAction(Actions.sequence(Actions.delay(MathUtils.random(0.5f, 1f)),
                        ActionHelper.flyTo(start, dest, MathUtils.random(600, 800)),
                        Actions.run(() -> {
                            UiFactory
                                    .particle("starRemove.p")
                                    .onStage(stage)
                                    .at(dest);
                            SoundManager.getInstance().starCollectedSound.play();
                        }),
                        Actions.removeActor())
                )
                .addAction(Actions.parallel(Actions.scaleTo(3.5f, 3.5f, 0.5f, Interpolation.circleOut), Actions.rotateBy(360f, 0.5f)))
                .addAction(Actions.sequence(Actions.delay(0.5f, Actions.scaleTo(0.5f, 0.5f, 1f))));
    }

    /**
     * The icon is added fully transparent at point. Over 0.8 s it curves to board center, with the
     * control point halfway across and 200 units above point, then runs finishCallback and is
     * removed.
     */
    public static void playChangeColorItem(final Runnable finishCallback, Vector2 point) {
        Vector2 center = Pools.obtain(Vector2.class).set(BoardConfig.center);
        Actor icon = UiFactory
                .image("Changecolor-Idle__00")
                .setScale(1)
                .setAlpha(0)
                .onStage(StageManager.getInstance().getStage().getRoot())
                .at(point)
                .addAction(Actions.sequence(ActionHelper.bezierMove(0.8f, Pools.obtain(Vector2.class).set(point), Pools.obtain(Vector2.class).set((point.x + center.x) / 2, point.y + 200), center),
                        Actions.run(finishCallback), Actions.removeActor())).build();
        // A one-element array lets the lambda increment the counter. The modulo wraps the
        // sequence: 0 red, 1 yellow, 2 green, 3 blue, 4 red again.
        int[] colorIndex = {0};
        Color[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};
        // cycles through the colors on every emitted light particle
        UiFactory
                .wrap(icon)
                .addAction(ActionHelper.delayRun(0.1f, () -> {
                    // Each light particle is centered on the icon and jittered by up to 5 units in
                    // each axis.
                    UiFactory
                            .particle("itemLight.p")
                            .onStage(StageManager.getInstance().getStage().getRoot())
                            .centerOn(icon)
                            .setColor(colors[colorIndex[0]++ % colors.length])
                            .moveBy(MathUtils.random(-5, 5), MathUtils.random(-5, 5));
                }));
    }

    public static UiGroup groupFor(TextureRegion region) {
        // Every layer handed out here is a child of the cache's root group on the UI layer.
        return groupCache.groupFor(region);

    }
}
