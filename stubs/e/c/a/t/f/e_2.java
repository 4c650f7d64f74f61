// Stands in for the obfuscated libGDX FileHandleResolver (R8 name e): a(name) is resolve, as a w.a.
package e.c.a.t.f;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import e.c.a.w.a;

public interface e_2 extends FileHandleResolver {

    a a(String fileName);

    @Override
    default FileHandle resolve(String fileName) {
        a file = a(fileName);
        return file == null ? null : file.real();
    }
}
