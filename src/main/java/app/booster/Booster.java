/*
 * Contract for a game effect that can be applied and described in text.
 */
package app.booster;

public interface Booster {

	void apply();

	String getDescription();

}
