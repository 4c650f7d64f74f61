// Stands in for the obfuscated libGDX TextureRegion (R8 name p): c() is getRegionWidth, f()
// getTexture.
package e.c.a.x.s;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import e.c.a.x.m_2;

public class p extends TextureRegion {

    public p(Texture texture) {
        super(texture);
    }

    public p(TextureRegion region) {
        super(region);
    }

    public int c() {
        return getRegionWidth();
    }

    public m_2 f() {
        return (m_2) getTexture();
    }
}
