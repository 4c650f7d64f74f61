package app.i18n.applier;

import e.c.a.b0.a.b_2;

public final class NoopApplier {
    public static void noop(String v, b_2 s) {}
}
