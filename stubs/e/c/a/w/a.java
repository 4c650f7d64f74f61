// Stands in for the obfuscated libGDX FileHandle (R8 name a): wraps the backend's handle.
package e.c.a.w;

import com.badlogic.gdx.files.FileHandle;

public class a {
    private final FileHandle file;

    public a(FileHandle file) {
        this.file = file;
    }

    public FileHandle real() {
        return file;
    }

    public boolean c() {
        return file.exists();
    }

    public String r() {
        return file.readString();
    }
}
