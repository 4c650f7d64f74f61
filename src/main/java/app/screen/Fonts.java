package app.screen;

import e.c.a.x.s.c_2;

import asset.AssetManager;

public class Fonts {
    // fonts
    public static c_2 whiteFont;
    public static c_2 strokeFont;
    public static c_2 titleFont;
    public static c_2 buttonFont;

    /**
     * Must run before any popup's buildUi, because those read these fields when building labels
     * and buttons.
     */
    public static void loadFonts() {
        Fonts.whiteFont = AssetManager.getAtlas("font_white");
        Fonts.strokeFont = AssetManager.getAtlas("font_stroke");
        Fonts.titleFont = AssetManager.getAtlas("font_title");
        Fonts.buttonFont = AssetManager.getAtlas("font_button");
    }
}
