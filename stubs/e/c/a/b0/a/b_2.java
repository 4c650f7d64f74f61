// Stand-in for libGDX's Actor under the obfuscated name the project uses; members delegate to
// com.badlogic.gdx.scenes.scene2d.Actor. An interface, so that the Group, Label, Image... adapters can
// extend their real classes and still be one type; Impl is the plain Actor.
package e.c.a.b0.a;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public interface b_2 {

    class Impl extends Actor implements b_2 {
    }

    private Actor self() {
        return (Actor) this;
    }

    default void a0(Action action) {
        self().addAction(action);
    }

    default boolean c0(EventListener listener) {
        return self().addListener(listener);
    }

    default void d0() {
        self().clear();
    }

    default void e0() {
        self().clearActions();
    }

    default void f0() {
        self().clearListeners();
    }

    default float n0() {
        return self().getHeight();
    }

    default float u0() {
        return self().getScaleX();
    }

    default Touchable x0() {
        return self().getTouchable();
    }

    default float z0() {
        return self().getWidth();
    }

    default float A0() {
        return self().getX();
    }

    default float B0(int alignment) {
        return self().getX(alignment);
    }

    default float C0() {
        return self().getY();
    }

    default float D0(int alignment) {
        return self().getY(alignment);
    }

    default int E0() {
        return self().getZIndex();
    }

    default boolean J0() {
        return self().isVisible();
    }

    default Vector2 K0(b_2 ascendant, Vector2 localCoords) {
        return self().localToAscendantCoordinates((Actor) ascendant, localCoords);
    }

    default void O0(float x, float y) {
        self().moveBy(x, y);
    }

    default boolean S0() {
        return self().remove();
    }

    default void b1(float height) {
        self().setHeight(height);
    }

    default void f1(float x, float y) {
        self().setPosition(x, y);
    }

    default void g1(float x, float y, int alignment) {
        self().setPosition(x, y, alignment);
    }

    default void h1(float degrees) {
        self().setRotation(degrees);
    }

    default void i1(float scaleXY) {
        self().setScale(scaleXY);
    }

    default void l1(float scaleY) {
        self().setScaleY(scaleY);
    }

    default void m1(float width, float height) {
        self().setSize(width, height);
    }

    default void o1(Touchable touchable) {
        self().setTouchable(touchable);
    }

    default void q1(boolean visible) {
        self().setVisible(visible);
    }

    default void t1(float y) {
        self().setY(y);
    }

    default boolean v1(int index) {
        return self().setZIndex(index);
    }

    default void y1() {
        self().toBack();
    }

    default void z1() {
        self().toFront();
    }

    default Color U() {
        return self().getColor();
    }

    default void o(Color color) {
        self().setColor(color);
    }
}
