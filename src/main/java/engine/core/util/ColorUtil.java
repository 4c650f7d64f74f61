package engine.core.util;

import e.c.a.b0.a.k.d_2;
import e.c.a.x.b_2;

public class ColorUtil {

    /** A colour from "rrggbb" or "rrggbbaa" hex (a leading '#' is allowed). */
    public static b_2 fromHex(String hex) {
        return b_2.o(hex);
    }

    public static b_2 parseColor(String hex) {
        return fromHex(hex);
    }

    public static b_2 parse(String hex) {
        return fromHex(hex);
    }

    public static void applyValue(d_2 bar, Float fraction, float fullWidth) {
        ActorUtil.setProgress(bar, fraction, fullWidth);
    }
}
