// Stands in for the obfuscated libGDX BitmapFontLoader (R8 name c): loads fonts as x.s.c_2 with p
// pages.
package e.c.a.t.f;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import e.c.a.x.s.p;

public class c_2 extends BitmapFontLoader {

    public c_2(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public BitmapFont loadSync(AssetManager manager, String fileName, FileHandle file, BitmapFontParameter parameter) {
        BitmapFont font = super.loadSync(manager, fileName, file, parameter);
        Array<TextureRegion> pages = new Array<>(font.getRegions().size);
        for (TextureRegion region : font.getRegions()) {
            pages.add(new p(region));
        }
        return new e.c.a.x.s.c_2(font.getData(), pages, font.usesIntegerPositions());
    }

    /** Stands in for BitmapFontParameter: d = minFilter, e_4 = magFilter (copied over when loaded). */
    public static class a extends BitmapFontParameter implements e.c.a.t.c_2<e.c.a.x.s.c_2> {
        public TextureFilter d = TextureFilter.Nearest;
        public TextureFilter e_4 = TextureFilter.Nearest;
    }
}
