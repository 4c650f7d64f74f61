/*
 * A BasePopup whose hide() override only calls the parent's hide.
 */
package app.screen.widget;

import engine.core.ui.BasePopup;

public class SimplePopup extends BasePopup {
    @Override
    public void hide() {
        super.hide();
    }

}
