// Stand-in for libGDX's Action under the obfuscated name the project uses: act is a(float), getActor
// is b(). W wraps a real action (from the Actions factory j.a) so that it can be typed as this class.
package e.c.a.b0.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class a extends Action {

    public abstract boolean a(float delta);

    @Override
    public boolean act(float delta) {
        return a(delta);
    }

    public b_2 b() {
        return (b_2) getActor();
    }

    public static class W extends a {
        protected Action inner;

        public W(Action inner) {
            this.inner = inner;
        }

        @Override
        public boolean a(float delta) {
            return inner.act(delta);
        }

        @Override
        public void restart() {
            inner.restart();
        }

        @Override
        public void setActor(Actor actor) {
            super.setActor(actor);
            // Setting null also returns a pooled inner action to its pool.
            inner.setActor(actor);
        }

        @Override
        public void setTarget(Actor target) {
            super.setTarget(target);
            inner.setTarget(target);
        }
    }
}
