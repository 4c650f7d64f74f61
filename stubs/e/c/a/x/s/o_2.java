// Stands in for the obfuscated libGDX TextureAtlas (R8 name o): holds a loaded atlas's pages and
// regions; l() is getRegions, as a regions (p, with the region name in i).
package e.c.a.x.s;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class o_2 extends TextureAtlas {

    public o_2(TextureAtlas atlas) {
        getTextures().addAll(atlas.getTextures());
        getRegions().addAll(atlas.getRegions());
    }

    public Array<a> l() {
        Array<a> list = new Array<>(getRegions().size);
        for (AtlasRegion region : getRegions()) {
            list.add(new a(region));
        }
        return list;
    }

    /** Stands in for TextureAtlas.AtlasRegion: a p of the region, i = its name. */
    public static class a extends p {
        public final String i;

        a(AtlasRegion region) {
            super(region);
            i = region.name;
        }
    }
}
