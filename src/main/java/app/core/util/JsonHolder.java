package app.core.util;

import com.badlogic.gdx.utils.Json;

/**
 * The one Json instance the asset manifest, the level files and the saves are read with.
 */
public class JsonHolder {
    public static final Json json = new Json();
}
