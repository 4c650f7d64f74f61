// Stands in for the obfuscated libGDX NinePatch (R8 name f).
package e.c.a.x.s;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class f_2 extends NinePatch {

    public f_2(TextureRegion region, int left, int right, int top, int bottom) {
        super(region, left, right, top, bottom);
    }
}
