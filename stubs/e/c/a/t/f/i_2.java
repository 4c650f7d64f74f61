// Stands in for the obfuscated libGDX ParticleEffectLoader (R8 name i): loads effects as x.s.g_2.
package e.c.a.t.f;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import e.c.a.x.s.g_2;

public class i_2 extends ParticleEffectLoader {

    public i_2(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public ParticleEffect load(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter parameter) {
        return new g_2(super.load(manager, fileName, file, parameter));
    }

    /** Stands in for ParticleEffectParameter: b = atlasFile (copied over when loaded). */
    public static class a extends ParticleEffectParameter implements e.c.a.t.c_2<g_2> {
        public String b;
    }
}
