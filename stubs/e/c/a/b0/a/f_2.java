// Stand-in for libGDX's InputEvent under the obfuscated name the project uses: wraps the real event
// that the listener adapters (g_2, l.d_2) receive.
package e.c.a.b0.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class f_2 {
    public final InputEvent event;

    public f_2(InputEvent event) {
        this.event = event;
    }
}
