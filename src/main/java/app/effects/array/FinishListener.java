/*
 * Callback through which a CallbackAction reports that it has run.
 */
package app.effects.array;

public interface FinishListener {

	void onFinished();

}
