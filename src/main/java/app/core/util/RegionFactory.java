package app.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public class RegionFactory {
    /**
     * The region shown for a name that has none: a plain white 64x64 square, made in code.
     */
    public static TextureRegion createDefaultRegion() {
        Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        return new TextureRegion(new Texture(new PixmapTextureData(pixmap, null, false, true)));
    }
}
