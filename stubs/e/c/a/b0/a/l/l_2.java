// Stand-in for libGDX's TextureRegionDrawable under the obfuscated name the project uses; e() is
// getRegion, returning the region adapter (x.s.p) it was made from.
package e.c.a.b0.a.l;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import e.c.a.x.s.p;

public class l_2 extends TextureRegionDrawable {

    public l_2(p region) {
        super(region);
    }

    public p e() {
        return (p) getRegion();
    }
}
