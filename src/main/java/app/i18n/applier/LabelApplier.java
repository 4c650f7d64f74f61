package app.i18n.applier;

import e.c.a.b0.a.b_2;
import e.c.a.b0.a.k.g_2;

public class LabelApplier implements BindingApplier {
    @Override
    public void apply(String value, b_2 target) {
        ((g_2) target).M1(value);
    }
}
