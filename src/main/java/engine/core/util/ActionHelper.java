package engine.core.util;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

import app.util.TimerUtil;

import java.util.function.Consumer;

/** Actions the project's effects and widgets build on. Moves place the actor's centre. */
public class ActionHelper {

    /** Feeds the values from..to (over half a second) to the setter. */
    public static Action tween(float from, float to, Consumer<Float> setter) {
        return tween(from, to, 0.5f, setter);
    }

    public static Action tween(float from, float to, float duration, Consumer<Float> setter) {
        return new TemporalAction(duration) {
            @Override
            protected void update(float percent) {
                setter.accept(from + (to - from) * percent);
            }
        };
    }

    public static Action repeatEvery(float interval, Runnable task) {
        return TimerUtil.every(interval, task);
    }

    public static Action delayRun(float interval, Runnable task) {
        return repeatEvery(interval, task);
    }

    /** From `from` to `to` in the given time (the points are read now). */
    public static Action moveTo(Vector2 from, Vector2 to, float duration) {
        return Actions.sequence(Actions.moveToAligned(from.x, from.y, Align.center),
                Actions.moveToAligned(to.x, to.y, Align.center, duration));
    }

    /** From `from` to `to` at speed units per second. */
    public static Action flyTo(Vector2 from, Vector2 to, float speed) {
        return moveTo(from, to, from.dst(to) / speed);
    }

    /** Along the quadratic Bezier curve p0, p1, p2 (the points are read now). */
    public static Action bezierMove(float duration, Vector2 p0, Vector2 p1, Vector2 p2) {
        Bezier<Vector2> curve = new Bezier<>(new Vector2(p0), new Vector2(p1), new Vector2(p2));
        Vector2 point = new Vector2();
        return new TemporalAction(duration) {
            @Override
            protected void update(float percent) {
                curve.valueAt(point, percent);
                target.setPosition(point.x, point.y, Align.center);
            }
        };
    }

    /** Removes the actor once its other actions have finished. */
    public static Action removeWhenDone(Actor actor) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                if (actor.getActions().size > 1) return false;
                actor.remove();
                return true;
            }
        };
    }
}
