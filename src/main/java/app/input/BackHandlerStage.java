/*
 * After the base back handling, forwards the back action to the top stacked actor when that actor
 * implements BackHandler.
 */
package app.input;

import com.badlogic.gdx.scenes.scene2d.Actor;

import engine.core.ui.BaseStage;

public class BackHandlerStage extends BaseStage {
	@Override
	public void handleBack() {
		super.handleBack();
		if (getStack().size == 0) {
			return;
		}
		Actor top = (Actor) getStack().peek();
		if (top instanceof BackHandler) {
			((BackHandler) top).onBack();
		}
	}
}
