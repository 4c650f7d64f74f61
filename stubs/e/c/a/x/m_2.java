// Stands in for the obfuscated libGDX Texture (R8 name m); the asset manager makes every loaded
// texture one.
package e.c.a.x;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public class m_2 extends Texture {

    public m_2(TextureData data) {
        super(data);
    }

    /** Stands in for Texture.TextureFilter (an enum, so a holder of its constants). */
    public static final class b_2 {
        public static final TextureFilter Linear = TextureFilter.Linear;

        private b_2() {
        }
    }
}
