package app.core.task;

import com.badlogic.gdx.utils.Array;

/**
 * Runs posted tasks on the render thread: each process() call (once per frame) runs the tasks
 * posted before it. A task posted while they run waits for the next frame.
 */
public class TaskQueue {
    private static TaskQueue instance;
    private final Array<Runnable> pending = new Array<>();
    private final Array<Runnable> running = new Array<>();

    public static TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public void post(Runnable task) {
        pending.add(task);
    }

    public void process() {
        running.addAll(pending);
        pending.clear();
        for (int i = 0; i < running.size; i++) {
            running.get(i).run();
        }
        running.clear();
    }
}
