// Stands in for the obfuscated libGDX ParticleEffect (R8 name g).
package e.c.a.x.s;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class g_2 extends ParticleEffect {

    public g_2() {
    }

    public g_2(ParticleEffect effect) {
        super(effect);
    }
}
