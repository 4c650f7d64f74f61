// Stand-in for spine-libgdx's TwoColorPolygonBatch under the obfuscated name the project uses, typed
// as the project's Batch adapter (e.c.a.x.s.b_2).
package e.f.a.z;

import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;

public class f_2 extends TwoColorPolygonBatch implements e.c.a.x.s.b_2 {
}
