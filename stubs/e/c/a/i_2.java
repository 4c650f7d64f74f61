// Stands in for the obfuscated libGDX Gdx (R8 name i): the static fields app (a), input (d), files (e)
// and gl20 (h), each a facade that reads the live Gdx field on every call.
package e.c.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import e.c.a.w.a;

public final class i_2 {
    public static final App a = new App();
    public static final Input d = new Input();
    public static final Files e = new Files();
    public static final Gl h = new Gl();

    private i_2() {
    }

    public static final class App {
        public void n(Runnable runnable) {
            Gdx.app.postRunnable(runnable);
        }
    }

    public static final class Input {
        public void a(InputProcessor processor) {
            Gdx.input.setInputProcessor(processor);
        }

        public void d(int keycode, boolean catchKey) {
            Gdx.input.setCatchKey(keycode, catchKey);
        }

        public boolean e() {
            return Gdx.input.isTouched();
        }

        public int f() {
            return Gdx.input.getDeltaY();
        }

        public int g() {
            return Gdx.input.getX();
        }

        public boolean h(int keycode) {
            return Gdx.input.isKeyJustPressed(keycode);
        }

        public int i() {
            return Gdx.input.getY();
        }
    }

    public static final class Files {
        public a a(String path) {
            return new a(Gdx.files.internal(path));
        }

        public a d(String path) {
            return new a(Gdx.files.local(path));
        }
    }

    public static final class Gl {
        public void E(int mask) {
            Gdx.gl20.glClear(mask);
        }
    }
}
