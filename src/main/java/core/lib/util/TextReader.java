/*
 * Reads the whole file handle's contents as UTF-8 text.
 */
package core.lib.util;

import com.badlogic.gdx.files.FileHandle;

public class TextReader {
    public static String read(FileHandle file) {
        return file.readString("UTF-8");
    }
}
