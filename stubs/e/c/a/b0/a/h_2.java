// Stand-in for libGDX's Stage under the obfuscated name the project uses; members delegate to
// com.badlogic.gdx.scenes.scene2d.Stage. Its root is a Group adapter (e_2).
package e.c.a.b0.a;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class h_2 extends Stage {

    /** The camera under its obfuscated field name: a is the camera's own position vector. */
    public static final class CameraView {
        public final Vector3 a;

        CameraView(Vector3 position) {
            a = position;
        }
    }

    public h_2(Viewport viewport, Batch batch) {
        super(viewport, batch);
        setRoot(new e_2());
    }

    public CameraView k0() {
        return new CameraView(getCamera().position);
    }

    public float q0() {
        return getWidth();
    }

    public float m0() {
        return getHeight();
    }

    public e_2 o0() {
        return (e_2) getRoot();
    }

    public Viewport p0() {
        return getViewport();
    }

    public void N(float delta) {
        act(delta);
    }

    public void f0() {
        draw();
    }

    public Vector2 screenToStage(Vector2 screenCoords) {
        return screenToStageCoordinates(screenCoords);
    }
}
