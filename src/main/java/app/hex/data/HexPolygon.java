/*
 * Pairs a grid hex with an array of 2D vertices, both stored as public fields set by the
 * constructor.
 */
package app.hex.data;

import app.hex.grid.Hex;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class HexPolygon {
    public Hex hex;
    public Array<Vector2> polygon;

    public HexPolygon(Hex hex, Array<Vector2> polygon) {
        this.hex = hex;
        this.polygon = polygon;
    }
}
