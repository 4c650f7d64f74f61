/*
 * Its static method backs BindingApplier.noopApplier and ignores both arguments.
 */
package app.i18n.applier;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class NoopApplier {
    public static void noop(String v, Actor s) {}
}
