/*
 * Holds a back-reference to its AssetManager and has no behavior.
 */
package asset;

public class LoadRunner {

    public AssetManager manager;

    public LoadRunner(AssetManager manager) {
        this.manager = manager;
    }
}
