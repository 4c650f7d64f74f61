package app.util;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TimerUtil {
    /**
     * Runs the task every interval seconds, for as long as the actor holds the action.
     */
    public static Action every(float interval, Runnable task) {
        return Actions.forever(Actions.sequence(Actions.delay(interval), Actions.run(task)));
    }
}
