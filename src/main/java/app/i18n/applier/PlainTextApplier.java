package app.i18n.applier;

import e.c.a.b0.a.b_2;

import engine.core.ui.UiFactory;

public class PlainTextApplier implements BindingApplier {
    @Override
    public void apply(String value, b_2 target) {
        UiFactory.of(target).text(value);
    }
}
