// Stands in for the obfuscated libGDX ParticleEffectPool (R8 name h).
package e.c.a.x.s;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class h_2 extends ParticleEffectPool {

    public h_2(ParticleEffect effect, int initialCapacity, int max) {
        super(effect, initialCapacity, max);
    }
}
