/*
 * Callback interface for actors that react to a back action.
 */
package app.input;

public interface BackHandler {
	void onBack();
}
