// Stand-in for libGDX's SequenceAction under the obfuscated name the project uses: wraps a real
// com.badlogic.gdx.scenes.scene2d.actions.SequenceAction.
package e.c.a.b0.a.j;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class q extends h_2 {

    public q() {
        this(new SequenceAction());
    }

    public q(SequenceAction inner) {
        super(inner);
    }
}
