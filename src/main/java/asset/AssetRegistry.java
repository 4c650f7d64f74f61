/*
 * Holds the fallback values AssetManager returns for names missing from the catalog; only the
 * fields set by initRegistry are non-null.
 */
package asset;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.core.asset.loader.custom.spine.data.SpineAsset;

public class AssetRegistry {
    public BitmapFont fonts;
    public TextureRegion defaultRegion;
    public Texture rawTextures;
    public Sound sounds;
    public Music music;
    public SpineAsset spines;
    public ParticleEffect particles;
}
