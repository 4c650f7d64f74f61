// Stand-in for libGDX's ScrollPane under the obfuscated name the project uses; members delegate to
// com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.
package e.c.a.b0.a.k;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import e.c.a.b0.a.b_2;

public class k_2 extends ScrollPane implements b_2 {

    public k_2() {
        super(null);
    }

    public void W1() {
        layout();
    }

    public b_2 e2() {
        return (b_2) getActor();
    }

    public void o2(b_2 actor) {
        setActor((Actor) actor);
    }

    public void s2(float pixels) {
        setScrollY(pixels);
    }

    public void u2(boolean x, boolean y) {
        setScrollingDisabled(x, y);
    }

    public void w2() {
        updateVisualScroll();
    }
}
