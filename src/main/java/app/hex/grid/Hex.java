/*
 * Represents one axial cell (q, r) that may carry a Ball and caches an index derived from its
 * coordinates. set writes both coordinates and then calls update, which resets tick and recomputes
 * index through HexGrid.toIndex, so assigning q or r directly leaves index stale. Equality and
 * hashing use only q and r; clone takes a pooled instance and copies the coordinates but not the
 * tile.
 */
package app.hex.grid;

import app.game.ball.Ball;
import com.badlogic.gdx.utils.Pools;

public class Hex {
    public int q;
    public int r;

    public Ball tile;
    /**
     * Stays -1 on hexes from the no-argument constructor until set or update runs.
     */
    public int index = -1;
    public int tick = 0;

    public Ball getTile() {
        return tile;
    }

    public int getIndex() {
        return index;
    }

    public int getQ() {
        return q;
    }

    public int getR() {
        return r;
    }

    public Hex(int q, int r) {
        set(q, r);
    }

    public Hex() {
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Hex)) {
            return false;
        }

        Hex other = (Hex) obj;
        return other.q == q && other.r == r;
    }

    @Override
    public Hex clone() {
        return Pools.obtain(Hex.class).set(q, r);
    }

    public void update() {
        this.tick = 0;
        this.index = HexGrid.toIndex(q, r);
    }

    public Hex set(int q, int r) {
        this.q = q;
        this.r = r;

        update();

        return this;
    }

    public Hex setTile(Ball tile) {
        this.tile = tile;

        return this;
    }

    @Override
    public int hashCode() {
        return q * 31 + r;
    }

    @Override
    public String toString() {
        return q + ", " + r;
    }
}
