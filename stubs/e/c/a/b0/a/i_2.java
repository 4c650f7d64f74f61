// Stand-in for libGDX's Touchable enum under the obfuscated name the project uses: holds the real
// com.badlogic.gdx.scenes.scene2d.Touchable constants (an enum cannot be extended).
package e.c.a.b0.a;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class i_2 {
    public static final Touchable enabled = Touchable.enabled;
    public static final Touchable disabled = Touchable.disabled;
    public static final Touchable childrenOnly = Touchable.childrenOnly;
}
