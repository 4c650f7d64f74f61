// Stands in for the obfuscated libGDX Screen (R8 name s): render is a(delta), resize is b(width,
// height).
package e.c.a;

import com.badlogic.gdx.ScreenAdapter;

public abstract class s extends ScreenAdapter {

    public abstract void a(float delta);

    public abstract void b(int width, int height);

    @Override
    public void render(float delta) {
        a(delta);
    }

    @Override
    public void resize(int width, int height) {
        b(width, height);
    }
}
