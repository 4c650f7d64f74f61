package app.i18n.applier;

import e.c.a.b0.a.b_2;
import e.c.a.b0.a.k.g_2;
import e.c.a.x.s.c_2;

import asset.AssetManager;

import app.i18n.LanguageManager;

public class FontApplier implements BindingApplier {
    @Override
    public void apply(String value, b_2 target) {
        g_2 label = (g_2) target;
        c_2 font = AssetManager.getAtlas(LanguageManager.getInstance().translate("FONT"));
        if (label.D1().a != font)
            label.L1(new g_2.a(font, label.D1().b));
    }
}
