// Stand-in for libGDX's Label (and its LabelStyle, a) under the obfuscated names the project uses;
// members delegate to com.badlogic.gdx.scenes.scene2d.ui.Label.
package e.c.a.b0.a.k;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.StringBuilder;

import e.c.a.b0.a.b_2;

public class g_2 extends Label implements b_2 {

    /** LabelStyle with its font and fontColor also under their obfuscated field names a and b. */
    public static class a extends LabelStyle {
        public final BitmapFont a;
        public final Color b;

        public a(BitmapFont font, Color fontColor) {
            super(font, fontColor);
            a = font;
            b = fontColor;
        }
    }

    public g_2(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    /** A fresh copy of the current style, so a and b always read the style in use. */
    public a D1() {
        return new a(getStyle().font, getStyle().fontColor);
    }

    public StringBuilder E1() {
        return getText();
    }

    public void I1(float fontScale) {
        setFontScale(fontScale);
    }

    public void L1(LabelStyle style) {
        setStyle(style);
    }

    public void M1(CharSequence newText) {
        setText(newText);
    }

    public boolean N1(int value) {
        return setText(value);
    }
}
