/*
 * Builds a remove-ads offer: a dialog titled "REMOVE ADS" whose close button dismisses this popup,
 * an icon, a short message, and a blue button with fixed text.
 */
package app.screen;

import app.screen.widget.PopupDialog;
import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;

public class RemoveAdsPopup extends BasePopup {

    @Override
    public void buildUi() {
        super.buildUi();

        // Create popup
        PopupDialog dialog = UiFactory.wrap(PopupDialog.create().addLabel("REMOVE ADS"))
                .parent(this)
                .build();
        
        // Close button closes the popup
        UiFactory.wrap(dialog.closeButton)
                        .onClick(this::close);

        // Create icon
        UiFactory.image("remove ads_icon")
                .parent(this)
                .position(0, 80)
                .build();

        // Create message text
        UiFactory.label("PLAY WITHOUT ADS!")
                .parent(this)
                .color(ColorUtil.parseColor("63230e"))
                .position(0, 0)
                .fontScale(0.6f)
                .build();

        // Create buy button
        UiFactory.textButton("btn_blue", "46000", Fonts.buttonFont)
                .parent(this)
                .setName("btnBuyRemoveAd")
                .position(0, -100)
                .build();
    }
}
