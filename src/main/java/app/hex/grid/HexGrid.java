/*
 * A static facade over one shared HexStorage that converts between pixels and axial hex
 * coordinates, answers neighbour and range queries, and removes tiles. Every lookup passes through
 * getTileAt, which checks isInRange and hasRow first; while a hex is selected, both checks pass
 * and only storage decides. A selected hex plus a rotation angle make hexToPixel rotate every
 * other hex around it, and pixelToHexInto applies the inverse. The dirty flag marks the
 * cachedTiles snapshot as stale after mutations, and getAllTiles rebuilds it lazily.
 */
package app.hex.grid;

import app.game.ball.Ball;
import app.booster2.BoardConfig;
import app.game.GameController;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class HexGrid {

    public static class CubeCoord {
        public float x;
        public float y;
        public float z;

        public CubeCoord set(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;

            return this;
        }
    }

    /**
     * Scratch objects shared by all static methods; hexToPixel and getTilePosition return tmpPos
     * itself, so a caller that keeps a position must copy it before the next call.
     */
    public static Vector2 tmpVecA = new Vector2();
    public static Vector2 tmpVecB = new Vector2();
    public static CubeCoord tmpCube = new CubeCoord();
    public static Vector2 tmpPos = new Vector2();

    public static final float SQRT3 = (float) Math.sqrt(3);
    public static final float INV_SQRT3 = SQRT3 / 3f;
    public static final float HALF_SQRT3 = SQRT3 / 2f;

    public static boolean dirty = true;
    /**
     * Each (dq, dr) pair changes exactly two of the cube components q, r and -q-r by one, so every
     * entry lies at distance 1.
     */
    public static int[][] DIRECTIONS = {
            {+1, 0}, {+1, -1}, { 0, -1},
            {-1, 0}, {-1, +1}, { 0, +1},
    };

    public static HexStorage storage = new MapHexStorage();
    /**
     * When non-null, range and row checks are bypassed, and other hexes are placed rotated by
     * selectedRotation degrees around this one.
     */
    public static Hex selected;
    public static float selectedRotation;
    public static Array<Hex> cachedTiles = new Array<>();

    public static int size() {
        return storage.size();
    }

    /**
     * Returns the same Array instance until something sets dirty, so callers share it and get a
     * new Array only after a rebuild.
     */
    public static Array<Hex> getAllTiles() {
        if (!dirty) {
            return cachedTiles;
        }

        cachedTiles = storage.getAllHexes();
        dirty = false;
        return cachedTiles;
    }

    public static Array<Hex> getVisibleTiles() {
        return storage.getVisibleHexes();
    }


    /**
     * Null comes back for out-of-range coordinates or a missing row before storage is asked;
     * storage itself returns null for an empty cell.
     */
    public static Hex getTileAt(int q, int r) {
        if (!isInRange(q, r)) {
            return null;
        }

        if (!hasRow(q, r)) {
            return null;
        }

        return storage.getHexAt(q, r);
    }

    public static Ball tileOf(Hex hex) {
        return hex.getTile();
    }

    public static Array<Ball> getActiveTiles() {
        if (hasSelection()) {
            return Array.with(selected.getTile());
        }

        return storage.getTopRowTiles();
    }

    /**
     * Without a selection, this returns the hex of the first tile in storage's lowest-numbered
     * row, read through Ball.hex, or null when that row is empty.
     */
    public static Hex getActiveHex() {
        if (hasSelection()) {
            return selected;
        }

        return storage.getTopRowTiles().size > 0 ? storage.getTopRowTiles().first().hex : null;
    }

    public static int countTiles() {
        return getAllTiles().size;
    }

    public static void clearAll() {
        storage.clear();
        setSelected(null);
        dirty = true;
    }

    public static void pruneEmptyRows() {
        storage.pruneEmptyRows();
        dirty = true;
    }

    public static void addRow(int r) {
        storage.addRow(r);
    }

    public static void addHex(Hex h) {
        storage.putHex(h);
        dirty = true;
    }

    public static void addTile(Hex h) {
        addHex(h);
    }

    public static Hex hexAt(int q, int r) {
        return getTileAt(q, r);
    }

    public static boolean hasRow(int q, int r) {
        if (hasSelection()) {
            return true;
        }

        return storage.hasRow(q, r);
    }

    public static boolean isInRange(int q, int r) {
        if (hasSelection()) {
            return true;
        }
        return storage.isInRange(q, r);
    }

    /**
     * Subtracts BoardConfig.origin into tmpVecA, so the caller's vector is left untouched.
     */
    public static Hex pixelToHex(Vector2 pixel, Hex toHex) {
        pixel = tmpVecA.set(pixel).sub(BoardConfig.origin);

        return pixelToHexInto(pixel, toHex);
    }

    /**
     * Writes the nearest hex into h and returns it; the coordinates are not checked against
     * storage, and in is overwritten when a selection exists.
     */
    public static Hex pixelToHexInto(Vector2 in, Hex h) {
        // undo the rotation applied around the selected hex
        if (hasSelection()) {
            // siblingPivot is the shared tmpPos returned by hexToPixel, since the selected hex
            // itself is never rotated; it is moved to the unrotated point and then copied into in.
            Vector2 siblingPivot = hexToPixel(selected);
            Vector2 d = tmpVecB.set(in.x - siblingPivot.x, in.y - siblingPivot.y);
            d.rotateDeg(-selectedRotation);
            siblingPivot.add(d);
            in.set(siblingPivot);
        }

        // pixel position to fractional axial coordinates
        float qf = (INV_SQRT3 * in.x + 0.33333334f * in.y) / BoardConfig.hexSize;
        // y is negated because hexToPixel gives larger r a smaller y; with hexSize 1, the centre
        // of hex (0, 1) is (0.866, -1.5), giving qf = 0.5 - 0.5 = 0 and rf = 1.
        float rf = (2f / 3f * -in.y) / BoardConfig.hexSize;

        tmpCube.set(qf, rf, -qf - rf);
        CubeCoord cubeRound = cubeRound(tmpCube);

        // Casting is exact because cubeRound stores whole numbers; x becomes q and y becomes r.
        h.set((int) cubeRound.x, (int) cubeRound.y);
        return h;
    }

    /**
     * Mutates and returns c, and ties fall through to y or z: (0.4, 0.4, -0.8) rounds to (0, 0,
     * -1) with errors 0.4, 0.4 and 0.2, so x is not strictly largest, y is recomputed as 0 - (-1)
     * = 1, and the result is (0, 1, -1).
     */
    public static CubeCoord cubeRound(CubeCoord c) {
        int rx = Math.round(c.x);
        int ry = Math.round(c.y);
        int rz = Math.round(c.z);

        float xDiff = Math.abs(rx - c.x);
        float yDiff = Math.abs(ry - c.y);
        float zDiff = Math.abs(rz - c.z);

        // recompute the component with the largest rounding error so that x + y + z == 0
        if (xDiff > yDiff && xDiff > zDiff) {
            rx = -ry - rz;
        } else if (yDiff > zDiff) {
            ry = -rx - rz;
        } else {
            rz = -rx - ry;
        }

        return c.set(rx, ry, rz);
    }

    public static Hex getNeighbor(Hex h, int q, int r) {
        return getTileAt(h.getQ() + q, h.getR() + r);
    }

    public static int toColumn(int q, int r) {
        return q - r / 2;
    }

    /**
     * r / 2 truncates toward zero, so r = -1 and r = 1 both add 0; for example, toIndex(2, 5) = 4.
     */
    public static int toIndex(int q, int r) {
        return q + r / 2;
    }

    public static Hex[] getRow(int r) {
        return storage.getRowHexes(r);
    }

    /**
     * Allocates six unpooled Hex objects for the adjacent coordinates, whether or not storage
     * holds them; a null hex yields an empty array.
     */
    public static Array<Hex> createNeighbors(Hex h) {
        Array<Hex> neighbors = new Array<>();

        if (h == null) {
            return neighbors;
        }

        for (int[] dir : DIRECTIONS) {
            int nq = h.getQ() + dir[0];
            int nr = h.getR() + dir[1];

            neighbors.add(new Hex(nq, nr));
        }

        return neighbors;
    }

    public static Array<Hex> getNeighbors(Hex h) {
        return getNeighborsMaybeSelf(h, false);
    }

    public static Array<Hex> getNeighborsMaybeSelf(Hex h, boolean includeSelf) {
        return collectNeighbors(h, includeSelf, new Array<>());
    }

    /**
     * Clears and fills the given array, so a reused array avoids allocation; only stored
     * neighbours are added, h first when includeSelf is set, and h is dereferenced, so it must be
     * non-null.
     */
    public static Array<Hex> collectNeighbors(Hex h, boolean includeSelf, Array<Hex> neighbors) {
        neighbors.clear();

        if (includeSelf) {
            neighbors.add(h);
        }

        for (int[] dir : DIRECTIONS) {
            Hex neighbor = getTileAt(h.getQ() + dir[0], h.getR() + dir[1]);

            if (neighbor != null) {
                neighbors.add(neighbor);
            }
        }

        return neighbors;
    }

    public static boolean removeTile(Hex h) {
        return removeTileChecked(h, true, false);
    }

    public static boolean removeTileHidden(Hex h, boolean animated) {
        return removeTileChecked(h, animated, true);
    }

    public static boolean removeTileAnimated(Hex h, boolean animated) {
        return removeTileChecked(h, animated, false);
    }

    /**
     * Each removal variant passes checkSelected as true, so none of them removes the selected hex.
     */
    public static boolean removeTileChecked(Hex h, boolean animated, boolean hidden) {
        return removeTileImpl(h, animated, hidden, true);
    }

    /**
     * Returns false with no side effects when no stored hex sits at h's coordinates or when h is
     * the selected instance. Otherwise it removes the hex, detaches the tile's connections, drops
     * the tile from each stored neighbour's connections (each neighbour must carry a tile),
     * notifies GameController, and, only when animated, resets connections and starts the removal
     * animation.
     */
    public static boolean removeTileImpl(Hex h, boolean animated, boolean hidden, boolean checkSelected) {
        if (!hasTile(h)) {
            return false;
        }

        if (checkSelected && isSelected(h)) {
            return false;
        }

        Ball tile = tileOf(h);

        storage.removeHex(h);
        // Stale from here: listeners of the events below may read getAllTiles.
        dirty = true;

        tile.connections.detach(hidden);

        for (Hex eachNeighbor : getNeighbors(tile.hex)) {
            eachNeighbor.getTile().connections.remove(tile);
        }

        GameController.getInstance().onExplosionChain();

        if (animated) {
            tile.connections.reset();
            tile.animateRemoval();
        }

        return true;
    }

    public static void assignTile(Hex h, Ball t) {
        h.setTile(t);
    }

    public static boolean hasTile(Hex h) {
        return getTileAt(h.getQ(), h.getR()) != null;
    }

    /**
     * Compares by identity, so an equal copy of the selected hex does not count as selected.
     */
    public static boolean isSelected(Hex h) {
        return hasSelection() && h == selected;
    }

    public static boolean hasSelection() {
        return selected != null;
    }

    /**
     * Any change, including clearing, resets the rotation to 0.
     */
    public static void setSelected(Hex h) {
        selected = h;
        selectedRotation = 0;
        dirty = true;
    }

    public static Vector2 getTilePosition(Hex h) {
        return hexToPixel(h).add(BoardConfig.origin);
    }

    /**
     * Pointy-top axial to pixel, with y falling as r grows; with hexSize 1, hex (1, 0) maps to
     * (1.732, 0) and hex (0, 1) to (0.866, -1.5).
     */
    public static Vector2 hexToPixel(Hex h) {
        double x = BoardConfig.hexSize * (SQRT3 * h.getQ() + HALF_SQRT3 * h.getR());
        double y = -BoardConfig.hexSize * (h.getR() * 1.5f);

        Vector2 out = Pools.obtain(Vector2.class).set((float) x, (float) y);

        // other hexes are rotated around the selected hex
        if (selected != null && selected != h) {
            // This recursion runs one level only, because the call for selected skips the branch
            // (selected == h).
            Vector2 siblingPivot = hexToPixel(selected);
            Vector2 d = Pools.obtain(Vector2.class).set(out.x - siblingPivot.x, out.y - siblingPivot.y);
            d.rotateDeg(selectedRotation);
            siblingPivot.add(d);
            out.set(siblingPivot);
        }

        // The pooled vector is freed after its value is copied, so the returned tmpPos is valid
        // only until the next call.
        tmpPos.set(out);
        Pools.free(out);
        return tmpPos;
    }

    /**
     * Cube distance is half the sum of |dq|, |dr| and |d(q + r)|; from (0, 0) to (2, -1) it is (2
     * + 1 + 1) / 2 = 2.
     */
    public static int distance(Hex start, Hex goal) {
        return (Math.abs(start.getQ() - goal.getQ()) + Math.abs(start.getQ() + start.getR() - goal.getQ() - goal.getR()) + Math.abs(start.getR() - goal.getR())) / 2;
    }

    /**
     * The correction for negative odd rows makes the result -floor(row / 2): row 3 gives -1, and
     * row -3 gives 1 + 1 = 2.
     */
    public static int rowStart(int row) {
        return -row / 2 + (row < 0 && row % 2 != 0 ? 1 : 0);
    }

    /**
     * Exclusive bound, as used by isInRange, with one cell fewer on odd rows; if rowLength were 8,
     * row 1 would allow q from 0 to 6 and row 2 from -1 to 6.
     */
    public static int rowEnd(int row) {
        return rowStart(row) + BoardConfig.rowLength - (row % 2 != 0 ? 1 : 0);
    }

    /**
     * Bounds dr so that |dq + dr| also stays within range, which visits a hexagon of offsets (7
     * for range 1); out is cleared first, and only stored hexes are added, the centre included.
     */
    public static Array<Hex> getHexesInRange(Hex center, int range, Array<Hex> out) {
        out.clear();

        for (int dq = -range; dq <= range; dq++) {
            int min = Math.max(-range, -dq - range);
            int max = Math.min(range, -dq + range);

            for (int dr = min; dr <= max; dr++) {
                Hex neighbor = getNeighbor(center, dq, dr);

                if (neighbor != null) {
                    out.add(neighbor);
                }
            }
        }

        return out;
    }
}
