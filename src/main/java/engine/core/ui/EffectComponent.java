package engine.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;

import asset.ParticlePools;

/**
 * A particle effect as an actor: it takes an effect from the named pool, draws it at its own
 * position and tint, and frees it and removes itself once the effect is complete.
 */
public class EffectComponent extends Actor {

    public ParticleEffectPool.PooledEffect effect;

    public EffectComponent(String name) {
        ParticleEffectPool pool = ParticlePools.getInstance().getParticlePool(name);
        if (pool != null) {
            effect = pool.obtain();
            effect.reset();
        }
    }

    /** Sets how long every emitter emits, in seconds. */
    public EffectComponent setDuration(float seconds) {
        if (effect != null) {
            for (ParticleEmitter emitter : effect.getEmitters()) {
                emitter.getDuration().setLow(seconds * 1000);
            }
            effect.start();
        }
        return this;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (effect == null) return;
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (effect.isComplete()) remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (effect == null) return;
        Color color = getColor();
        for (ParticleEmitter emitter : effect.getEmitters()) {
            float[] tint = emitter.getTint().getColors();
            if (tint.length >= 3 && !color.equals(Color.WHITE)) {
                tint[0] = color.r;
                tint[1] = color.g;
                tint[2] = color.b;
            }
        }
        effect.draw(batch);
    }

    @Override
    public boolean remove() {
        if (effect != null) {
            effect.free();
            effect = null;
        }
        return super.remove();
    }
}
