// Stand-in for libGDX's Group under the obfuscated name the project uses; members (GroupApi, b_2)
// delegate to com.badlogic.gdx.scenes.scene2d.Group.
package e.c.a.b0.a;

import com.badlogic.gdx.scenes.scene2d.Group;

public class e_2 extends Group implements GroupApi {
}
