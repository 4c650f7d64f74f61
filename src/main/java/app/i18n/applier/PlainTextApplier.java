/*
 * Writes the translated value into any actor through UiFactory's text setter. pickApplier uses it
 * for Image targets.
 */
package app.i18n.applier;

import com.badlogic.gdx.scenes.scene2d.Actor;

import engine.core.ui.UiFactory;

public class PlainTextApplier implements BindingApplier {
    @Override
    public void apply(String value, Actor target) {
        UiFactory.of(target).text(value);
    }
}
