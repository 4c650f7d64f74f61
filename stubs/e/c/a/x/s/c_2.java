// Stands in for the obfuscated libGDX BitmapFont (R8 name c): y() is getRegion, its pages are p
// regions.
package e.c.a.x.s;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class c_2 extends BitmapFont {

    public c_2() {
    }

    public c_2(BitmapFontData data, Array<TextureRegion> pages, boolean integer) {
        super(data, pages, integer);
    }

    public p y() {
        return (p) getRegion();
    }
}
