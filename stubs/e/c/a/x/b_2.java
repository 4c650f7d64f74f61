// Stands in for the obfuscated libGDX Color (R8 name b): the constants the project reads, and o(hex) =
// valueOf.
package e.c.a.x;

import com.badlogic.gdx.graphics.Color;

public class b_2 extends Color {
    public static final b_2 a = new b_2(Color.WHITE);
    public static final b_2 h = new b_2(Color.BLUE);
    public static final b_2 o = new b_2(Color.GREEN);
    public static final b_2 t = new b_2(Color.YELLOW);
    public static final b_2 A = new b_2(Color.RED);

    private b_2(Color color) {
        super(color);
    }

    public static b_2 o(String hex) {
        return new b_2(Color.valueOf(hex));
    }
}
