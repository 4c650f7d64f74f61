// Stands in for the obfuscated libGDX Pixmap (R8 name k).
package e.c.a.x;

import com.badlogic.gdx.graphics.Pixmap;

public class k_2 extends Pixmap {

    public k_2(byte[] encodedData, int offset, int len) {
        super(encodedData, offset, len);
    }
}
