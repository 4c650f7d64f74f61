package asset;

import app.core.asset.loader.custom.spine.data.SpineAsset;

import e.c.a.u.a;
import e.c.a.x.m_2;
import e.c.a.x.s.g_2;
import e.c.a.x.s.p;

/**
 * Fallbacks returned by AssetManager lookups for unknown names. Sounds, music and spines stay
 * null.
 */
public class AssetRegistry {
    public e.c.a.x.s.c_2 atlases;
    public p defaultRegion;
    public m_2 rawTextures;
    public e.c.a.u.b_2 sounds;
    public a music;
    public SpineAsset spines;
    public g_2 particles;
}
