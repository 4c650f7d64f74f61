package app.i18n;

import e.c.a.b0.a.b_2;

import app.i18n.applier.BindingApplier;

public class LocalizedBinding {
    public String key;
    public b_2 target;
    public BindingApplier applier;

    public LocalizedBinding(String key, b_2 target, BindingApplier applier) {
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
