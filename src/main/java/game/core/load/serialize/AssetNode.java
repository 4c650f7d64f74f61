package game.core.load.serialize;

import com.badlogic.gdx.files.FileHandle;

/**
 * One entry of the asset manifest (assetdata/asset_log.txt), read by libGDX Json. The extension
 * is written without the leading dot.
 */
public class AssetNode {
    public String name;
    public String url;
    public Type type;
    public String extension;
    /**
     * Set by AssetManager.loadResource at run time; never read from or written to the manifest.
     */
    public transient FileHandle fileHandle;

    public enum Type {
        TEXTURE("png", "jpg"),
        TEXTURE_ATLAS("atlas"),
        SOUND("ogg", "mp3", "wav"),
        MUSIC("ogg", "mp3", "wav"),
        FONT("fnt"),
        PARTICLE("p"),
        SPINE("skel", "json");

        final String[] extensions;

        Type(String... extensions) {
            this.extensions = extensions;
        }
    }

    /**
     * True when the extension is one the loader of this type reads.
     */
    public static boolean checkType(Type type, String extension) {
        for (String ext : type.extensions) {
            if (ext.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
