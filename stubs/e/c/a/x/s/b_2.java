// Stands in for the obfuscated libGDX Batch interface (R8 name b).
package e.c.a.x.s;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface b_2 extends Batch {
}
