/*
 * Holds a mutable pair of float coordinates in public fields.
 */
package app.hex.data;

public class Point {
    public float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
