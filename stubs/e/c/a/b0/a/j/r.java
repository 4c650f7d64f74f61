// Stand-in for libGDX's TemporalAction under the obfuscated name the project uses: update is
// l(percent), setDuration is j(..); runs an inner com.badlogic.gdx.scenes.scene2d.actions.TemporalAction.
package e.c.a.b0.a.j;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import e.c.a.b0.a.a;

public abstract class r extends a.W {

    public r() {
        super(null);
        inner = new TemporalAction() {
            @Override
            protected void update(float percent) {
                l(percent);
            }
        };
    }

    public abstract void l(float percent);

    public void j(float duration) {
        ((TemporalAction) inner).setDuration(duration);
    }
}
