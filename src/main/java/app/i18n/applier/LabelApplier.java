/*
 * Puts the translated value into a Label's text. A target that is not a Label makes the cast
 * throw.
 */
package app.i18n.applier;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelApplier implements BindingApplier {
    @Override
    public void apply(String value, Actor target) {
        ((Label) target).setText(value);
    }
}
