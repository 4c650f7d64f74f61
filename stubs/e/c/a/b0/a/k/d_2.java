// Stand-in for libGDX's Image under the obfuscated name the project uses; members delegate to
// com.badlogic.gdx.scenes.scene2d.ui.Image.
package e.c.a.b0.a.k;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import e.c.a.b0.a.b_2;

public class d_2 extends Image implements b_2 {

    public d_2(Drawable drawable) {
        super(drawable);
    }

    public Drawable B1() {
        return getDrawable();
    }
}
