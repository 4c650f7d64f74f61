// Stand-in for libGDX's ParallelAction under the obfuscated name the project uses: wraps a real
// com.badlogic.gdx.scenes.scene2d.actions.ParallelAction; h(..) is addAction.
package e.c.a.b0.a.j;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

import e.c.a.b0.a.a;

public class h_2 extends a.W {

    public h_2(ParallelAction inner) {
        super(inner);
    }

    public void h(Action action) {
        ((ParallelAction) inner).addAction(action);
    }
}
