/*
 * Picks a random element; MathUtils.random(n) includes n, hence length - 1.
 */
package engine.core.util;

import com.badlogic.gdx.math.MathUtils;

public class RandomUtil {
    public static <T> T pick(T[] items) {
        return items[MathUtils.random(items.length - 1)];
    }
}
