package app.screen;

import e.c.a.x.s.c_2;

import asset.AssetManager;

public class Fonts {
    // fonts
    public static c_2 whiteFont;
    public static c_2 strokeFont;
    public static c_2 titleFont;
    public static c_2 buttonFont;
    // Names the popups read; the same fonts as above.
    public static c_2 button;
    public static c_2 title;

    /**
     * Must run before any popup's buildUi, because those read these fields when building labels
     * and buttons.
     */
    public static void loadFonts() {
        Fonts.whiteFont = AssetManager.getAtlas("font_white");
        Fonts.strokeFont = AssetManager.getAtlas("font_stroke");
        Fonts.titleFont = AssetManager.getAtlas("font_title");
        Fonts.buttonFont = AssetManager.getAtlas("font_button");
        Fonts.button = buttonFont;
        Fonts.title = titleFont;
    }
}
