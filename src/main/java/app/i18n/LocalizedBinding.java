/*
 * Holds one translation key, the actor it targets and the applier that writes into it. apply()
 * translates the key again on each call, so calling it after a language change updates the actor.
 */
package app.i18n;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.i18n.applier.BindingApplier;

public class LocalizedBinding {
    public String key;
    public Actor target;
    public BindingApplier applier;

    public LocalizedBinding(String key, Actor target, BindingApplier applier) {
        this.key = key;
        this.target = target;
        this.applier = applier;
    }

    public void apply() {
        applier.apply(
                LanguageManager.getInstance().translate(key),
                target
        );
    }
}
