// Stand-in for libGDX's InputListener under the obfuscated name the project uses: keyDown is d(..);
// delegates to com.badlogic.gdx.scenes.scene2d.InputListener.
package e.c.a.b0.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class g_2 extends InputListener {

    @Override
    public boolean keyDown(InputEvent event, int keycode) {
        return d(new f_2(event), keycode);
    }

    public boolean d(f_2 event, int keycode) {
        return super.keyDown(event.event, keycode);
    }
}
