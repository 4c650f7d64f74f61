/*
 * Writes an already translated string into an actor. The interface exposes shared plain-text,
 * label, font and no-op instances.
 */
package app.i18n.applier;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface BindingApplier {
    BindingApplier plainApplier  = new PlainTextApplier();
    BindingApplier labelApplier  = new LabelApplier();
    BindingApplier fontApplier    = new FontApplier();
    BindingApplier noopApplier   = NoopApplier::noop;

    void apply(String key, Actor target);
}
