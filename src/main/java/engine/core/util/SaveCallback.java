package engine.core.util;

import java.util.function.Consumer;

public interface SaveCallback {
    /**
     * A change applied to the data just before it is saved.
     */
    interface Action<T> extends Consumer<T> {
    }
}
