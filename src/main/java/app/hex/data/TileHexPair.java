/*
 * Bundles a Ball with a Hex in two public, mutable fields.
 */
package app.hex.data;

import app.game.ball.Ball;
import app.hex.grid.Hex;

public class TileHexPair {
    public Ball tile;
    public Hex hex;

    public TileHexPair(Ball tile, Hex hex) {
        this.tile = tile;
        this.hex = hex;
    }
}
