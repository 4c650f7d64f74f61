package jobs.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** EGL is JNI and the GL thread never draws under Robolectric: GL 2.0 is taken as present, destroy does not wait for a frame. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation protected boolean checkGL20() { return true; }
    @Implementation protected void destroy() {}
}
