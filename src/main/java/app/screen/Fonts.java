/*
 * Holds the shared bitmap fonts, which loadFonts fills from the asset manager. loadFonts must run
 * before any popup reads these fields. button and title are second references to buttonFont and
 * titleFont.
 */
package app.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import asset.AssetManager;

public class Fonts {
    // fonts
    public static BitmapFont whiteFont;
    public static BitmapFont strokeFont;
    public static BitmapFont titleFont;
    public static BitmapFont buttonFont;
    // Names the popups read; the same fonts as above.
    public static BitmapFont button;
    public static BitmapFont title;

    public static void loadFonts() {
        Fonts.whiteFont = AssetManager.getFont("font_white");
        Fonts.strokeFont = AssetManager.getFont("font_stroke");
        Fonts.titleFont = AssetManager.getFont("font_title");
        Fonts.buttonFont = AssetManager.getFont("font_button");
        Fonts.button = buttonFont;
        Fonts.title = titleFont;
    }
}
