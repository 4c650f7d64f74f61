// Stands in for the obfuscated libGDX AssetManager (R8 name e). Its loaders make the adapter types
// (m_2 textures, o_2 atlases, x.s.c_2 fonts, g_2 effects, u.a music, u.b_2 sounds), and each adapter
// type is loaded and kept under its served class, so that dependencies (atlas and font pages, the
// particle atlas) are the same assets. q = get(name), m = finishLoading, h0 = load, t = get(name,
// type), J = getAll.
package e.c.a.t;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import e.c.a.x.m_2;
import e.c.a.x.s.g_2;
import e.c.a.x.s.o_2;

public class e_2 extends AssetManager {

    public e_2(e.c.a.t.f.e_2 resolver) {
        super(resolver);
        setLoader(Texture.class, new Textures(resolver));
        setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver) {
            @Override
            public TextureAtlas load(AssetManager manager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
                return new o_2(super.load(manager, fileName, file, parameter));
            }
        });
        setLoader(BitmapFont.class, new e.c.a.t.f.c_2(resolver));
        setLoader(ParticleEffect.class, new e.c.a.t.f.i_2(resolver));
        setLoader(Music.class, new MusicLoader(resolver) {
            @Override
            public Music loadSync(AssetManager manager, String fileName, FileHandle file, MusicParameter parameter) {
                return new e.c.a.u.a(super.loadSync(manager, fileName, file, parameter));
            }
        });
        setLoader(Sound.class, new SoundLoader(resolver) {
            @Override
            public Sound loadSync(AssetManager manager, String fileName, FileHandle file, SoundParameter parameter) {
                return new e.c.a.u.b_2(super.loadSync(manager, fileName, file, parameter));
            }
        });
    }

    /** The served class an adapter type is loaded and kept under. */
    private static Class real(Class<?> type) {
        if (type == m_2.class) return Texture.class;
        if (type == o_2.class) return TextureAtlas.class;
        if (type == e.c.a.x.s.c_2.class) return BitmapFont.class;
        if (type == g_2.class) return ParticleEffect.class;
        if (type == e.c.a.u.a.class) return Music.class;
        if (type == e.c.a.u.b_2.class) return Sound.class;
        return type;
    }

    public <T> T q(String fileName) {
        return get(fileName);
    }

    public void m() {
        finishLoading();
    }

    @SuppressWarnings("unchecked")
    public <T> void h0(String fileName, Class<T> type, c_2<T> params) {
        if (params instanceof e.c.a.t.f.c_2.a font) {
            font.minFilter = font.d;
            font.magFilter = font.e_4;
        }
        if (params instanceof e.c.a.t.f.i_2.a particle) {
            particle.atlasFile = particle.b;
        }
        load(fileName, real(type), (AssetLoaderParameters) params);
    }

    @SuppressWarnings("unchecked")
    public <T> T t(String fileName, Class<T> type) {
        return (T) get(fileName, real(type));
    }

    @SuppressWarnings("unchecked")
    public <T> Array<T> J(Class<T> type, Array<T> out) {
        return getAll(real(type), out);
    }

    /** TextureLoader's two steps, making an m_2. */
    static class Textures extends AsynchronousAssetLoader<Texture, TextureParameter> {
        TextureData data;

        Textures(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
            data = TextureData.Factory.loadFromFile(file, parameter == null ? null : parameter.format,
                    parameter != null && parameter.genMipMaps);
            if (!data.isPrepared()) data.prepare();
        }

        @Override
        public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
            m_2 texture = new m_2(data);
            if (parameter != null) {
                texture.setFilter(parameter.minFilter, parameter.magFilter);
                texture.setWrap(parameter.wrapU, parameter.wrapV);
            }
            return texture;
        }

        @Override
        public Array getDependencies(String fileName, FileHandle file, TextureParameter parameter) {
            return null;
        }
    }
}
