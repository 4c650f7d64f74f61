/*
 * Parses colours under three names, each passing through fromHex to libGDX Color.valueOf;
 * applyValue passes a bar's fill fraction on to ActorUtil.setProgress.
 */
package engine.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ColorUtil {

    /** A colour from "rrggbb" or "rrggbbaa" hex (a leading '#' is allowed). */
    public static Color fromHex(String hex) {
        return Color.valueOf(hex);
    }

    public static Color parseColor(String hex) {
        return fromHex(hex);
    }

    public static Color parse(String hex) {
        return fromHex(hex);
    }

    /**
     * setProgress clamps the fraction to 0..1, so 1.5 fills the bar to fullWidth.
     */
    public static void applyValue(Image bar, Float fraction, float fullWidth) {
        ActorUtil.setProgress(bar, fraction, fullWidth);
    }
}
