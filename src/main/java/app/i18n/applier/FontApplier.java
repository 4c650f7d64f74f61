/*
 * Swaps a Label's font for the one named by the translation of "FONT", and ignores the value
 * passed in. The style is rebuilt only when the font differs, and the existing font colour is
 * kept.
 */
package app.i18n.applier;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import asset.AssetManager;

import app.i18n.LanguageManager;

public class FontApplier implements BindingApplier {
    @Override
    public void apply(String value, Actor target) {
        Label label = (Label) target;
        BitmapFont font = AssetManager.getFont(LanguageManager.getInstance().translate("FONT"));
        if (label.getStyle().font != font)
            label.setStyle(new Label.LabelStyle(font, label.getStyle().fontColor));
    }
}
