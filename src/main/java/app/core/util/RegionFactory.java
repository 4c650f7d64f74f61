package app.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import e.c.a.x.m_2;
import e.c.a.x.s.p;

public class RegionFactory {
    /**
     * The region shown for a name that has none: a plain white 64x64 square, made in code.
     */
    public static p createDefaultRegion() {
        Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        return new p(new m_2(new PixmapTextureData(pixmap, null, false, true)));
    }
}
