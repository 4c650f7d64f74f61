package core.lib.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class DataFiles {
    /**
     * A data file shipped with the game (path relative to the assets folder).
     */
    public static FileHandle open(String path) {
        return Gdx.files.internal(path);
    }
}
