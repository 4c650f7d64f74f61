/*
 * Builds one ParticleEffectPool per PARTICLE catalog node, keyed by node name, from the effect
 * AssetManager.getParticle returns. It must run after the effects are loaded. getParticlePool
 * returns null for a name that was never pooled.
 */
package asset;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.ObjectMap;

import game.core.load.serialize.AssetNode;

public class ParticlePools {

    public static ParticlePools instance;
    public ObjectMap<String, ParticleEffectPool> particlePools = new ObjectMap<>();

    public static ParticlePools getInstance() {
        if (instance == null) {
            instance = new ParticlePools();
        }
        return instance;
    }

    public ParticleEffectPool getParticlePool(String key) {
        return particlePools.get(key);
    }

    public void createPools(ObjectMap<String, AssetNode> nodes) {
        for (ObjectMap.Entry<String, AssetNode> entry : nodes) {
            AssetNode node = entry.value;
            if (node.type == AssetNode.Type.PARTICLE) {
                // Initial capacity 30 and at most 30 free effects are kept; fill(10) creates ten
                // free effects up front.
                ParticleEffectPool pool = new ParticleEffectPool(AssetManager.getParticle(entry.key), 30, 30);
                pool.fill(10);
                particlePools.put(entry.key, pool);
            }
        }
    }
}
