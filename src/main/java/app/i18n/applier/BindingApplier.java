package app.i18n.applier;

import e.c.a.b0.a.b_2;

public interface BindingApplier {
    BindingApplier plainApplier  = new PlainTextApplier();
    BindingApplier labelApplier  = new LabelApplier();
    BindingApplier fontApplier    = new FontApplier();
    BindingApplier noopApplier   = NoopApplier::noop;

    void apply(String key, b_2 target);
}
