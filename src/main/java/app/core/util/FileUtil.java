/*
 * Opens files bundled with the game as libGDX internal file handles.
 */
package app.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class FileUtil {
    public static FileHandle internalFile(String path) {
        return Gdx.files.internal(path);
    }
}
