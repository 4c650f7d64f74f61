package app.core.util;

import com.badlogic.gdx.Gdx;

public class FrameTimer {
    /**
     * Seconds since the last frame.
     */
    public static float delta() {
        return Gdx.graphics.getDeltaTime();
    }
}
