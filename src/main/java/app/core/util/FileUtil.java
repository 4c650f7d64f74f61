package app.core.util;

import com.badlogic.gdx.Gdx;

import e.c.a.w.a;

public class FileUtil {
    public static a internalFile(String path) {
        return new a(Gdx.files.internal(path));
    }
}
