// Stand-in for libGDX's Group members under the obfuscated names the project uses, shared by the
// Group (e_2) and Table (k.p) adapters; members delegate to com.badlogic.gdx.scenes.scene2d.Group.
package e.c.a.b0.a;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

public interface GroupApi extends b_2 {

    private Group group() {
        return (Group) this;
    }

    default void A1(b_2 actor) {
        group().addActor((Actor) actor);
    }

    default void E1() {
        group().clearChildren();
    }

    default b_2 K1(String name) {
        return (b_2) group().findActor(name);
    }

    default b_2 L1(int index) {
        return (b_2) group().getChild(index);
    }

    @SuppressWarnings("unchecked")
    default SnapshotArray<b_2> M1() {
        return (SnapshotArray) group().getChildren();
    }

    default void U1(boolean transform) {
        group().setTransform(transform);
    }

    default void y(Rectangle cullingArea) {
        group().setCullingArea(cullingArea);
    }
}
