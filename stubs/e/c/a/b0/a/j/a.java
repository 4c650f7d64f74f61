// Stand-in for libGDX's Actions factory under the obfuscated names the project uses; each method
// calls com.badlogic.gdx.scenes.scene2d.actions.Actions and wraps the result in an action adapter.
package e.c.a.b0.a.j;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class a {

    protected a() {
    }

    private static e.c.a.b0.a.a wrap(Action action) {
        return new e.c.a.b0.a.a.W(action);
    }

    public static e.c.a.b0.a.a b(Action action) {
        return wrap(Actions.addAction(action));
    }

    public static e.c.a.b0.a.a f(float duration) {
        return wrap(Actions.delay(duration));
    }

    public static e.c.a.b0.a.a g(float duration, Action delayedAction) {
        return wrap(Actions.delay(duration, delayedAction));
    }

    public static e.c.a.b0.a.a h(float duration) {
        return wrap(Actions.fadeIn(duration));
    }

    public static e.c.a.b0.a.a j(Action repeatedAction) {
        return wrap(Actions.forever(repeatedAction));
    }

    public static e.c.a.b0.a.a l(float amountX, float amountY, float duration) {
        return wrap(Actions.moveBy(amountX, amountY, duration));
    }

    public static e.c.a.b0.a.a m(float amountX, float amountY, float duration, Interpolation interpolation) {
        return wrap(Actions.moveBy(amountX, amountY, duration, interpolation));
    }

    public static e.c.a.b0.a.a o(float x, float y, float duration) {
        return wrap(Actions.moveTo(x, y, duration));
    }

    public static e.c.a.b0.a.a q(float x, float y, int alignment) {
        return wrap(Actions.moveToAligned(x, y, alignment));
    }

    public static e.c.a.b0.a.a r(float x, float y, int alignment, float duration) {
        return wrap(Actions.moveToAligned(x, y, alignment, duration));
    }

    public static e.c.a.b0.a.a s(float x, float y, int alignment, float duration, Interpolation interpolation) {
        return wrap(Actions.moveToAligned(x, y, alignment, duration, interpolation));
    }

    public static h_2 t(Action action1, Action action2) {
        return new h_2(Actions.parallel(action1, action2));
    }

    public static h_2 u(Action action1, Action action2, Action action3) {
        return new h_2(Actions.parallel(action1, action2, action3));
    }

    public static h_2 v(Action action1, Action action2, Action action3, Action action4) {
        return new h_2(Actions.parallel(action1, action2, action3, action4));
    }

    public static e.c.a.b0.a.a w() {
        return wrap(Actions.removeActor());
    }

    public static e.c.a.b0.a.a x(int count, Action repeatedAction) {
        return wrap(Actions.repeat(count, repeatedAction));
    }

    public static e.c.a.b0.a.a y(float rotationAmount) {
        return wrap(Actions.rotateBy(rotationAmount));
    }

    public static e.c.a.b0.a.a z(float rotationAmount, float duration) {
        return wrap(Actions.rotateBy(rotationAmount, duration));
    }

    public static e.c.a.b0.a.a A(float rotationAmount, float duration, Interpolation interpolation) {
        return wrap(Actions.rotateBy(rotationAmount, duration, interpolation));
    }

    public static e.c.a.b0.a.a B(float rotation, float duration) {
        return wrap(Actions.rotateTo(rotation, duration));
    }

    public static e.c.a.b0.a.a D(Runnable runnable) {
        return wrap(Actions.run(runnable));
    }

    public static e.c.a.b0.a.a E(float amountX, float amountY, float duration) {
        return wrap(Actions.scaleBy(amountX, amountY, duration));
    }

    public static e.c.a.b0.a.a F(float amountX, float amountY, float duration, Interpolation interpolation) {
        return wrap(Actions.scaleBy(amountX, amountY, duration, interpolation));
    }

    public static e.c.a.b0.a.a G(float x, float y) {
        return wrap(Actions.scaleTo(x, y));
    }

    public static e.c.a.b0.a.a H(float x, float y, float duration) {
        return wrap(Actions.scaleTo(x, y, duration));
    }

    public static e.c.a.b0.a.a I(float x, float y, float duration, Interpolation interpolation) {
        return wrap(Actions.scaleTo(x, y, duration, interpolation));
    }

    public static q J() {
        return new q(Actions.sequence());
    }

    public static q K(Action action1) {
        return new q(Actions.sequence(action1));
    }

    public static q L(Action action1, Action action2) {
        return new q(Actions.sequence(action1, action2));
    }

    public static q M(Action action1, Action action2, Action action3) {
        return new q(Actions.sequence(action1, action2, action3));
    }

    public static q N(Action action1, Action action2, Action action3, Action action4) {
        return new q(Actions.sequence(action1, action2, action3, action4));
    }

    public static q O(Action action1, Action action2, Action action3, Action action4, Action action5) {
        return new q(Actions.sequence(action1, action2, action3, action4, action5));
    }

    public static q P(Action... actions) {
        return new q(Actions.sequence(actions));
    }

    public static e.c.a.b0.a.a Q(boolean visible) {
        return wrap(Actions.visible(visible));
    }
}
