/*
 * Declares a project-named alias of the standard Java Consumer interface.
 */
package core.gdx.util;

public interface Callbacks {
    interface Consumer<T> extends java.util.function.Consumer<T> {
    }
}
