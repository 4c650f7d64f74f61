/*
 * Keeps hexes in a two-level integer map, row r first and column q second, so reads and writes by
 * coordinates need no search. Rows exist as keys even when empty: addRow and putHex create them,
 * and removeHex leaves an emptied row in place until pruneEmptyRows drops it. The lowest row key
 * is treated as the top row, and the range check rejects rows numbered below it. The minimum and
 * maximum keys are recomputed by scanning every key on each call.
 */
package app.hex.grid;

import app.game.ball.Ball;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class MapHexStorage implements HexStorage {
    public IntMap<IntMap<Hex>> rows = new IntMap<>();

    @Override
    public Array<Hex> getVisibleHexes() {
        Array<Hex> out = new Array<>();

        // Walks rows from the highest key down to the lowest and stops entirely at the first tile
        // with screen Y over 640; every hex needs a tile.
        for (int y = getMaxRow(); y >= getMinRow(); y--) {
            for (Hex eachRowHex : getRowHexes(y)) {
                if (eachRowHex == null) {
                    continue;
                }

                if (eachRowHex.getTile().getScreenY() > 640) {
                    return out;
                }

                out.add(eachRowHex);
            }
        }

        return out;
    }

    @Override
    public void removeHex(Hex h) {
        // A missing row makes rows.get return null, and the resulting exception is swallowed; a
        // row emptied here is kept.
        try {
            rows.get(h.getR()).remove(h.getQ());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void addRow(int r) {
        // Replaces any existing row at r with a fresh empty map, discarding its hexes.
        rows.put(r, new IntMap<>());
    }

    @Override
    public void clear() {
        rows.clear();
    }

    @Override
    public boolean hasRow(int q, int r) {
        // Ignores q.
        return rows.containsKey(r);
    }

    @Override
    public void pruneEmptyRows() {
        // Trims empty rows from the highest key downward and stops at the first non-empty row, so
        // empty rows below it stay; absent keys in between count as empty.
        for (int r = getMaxRow(); r >= getMinRow(); r--) {
            if (isEmptyRow(rows.get(r))) {
                rows.remove(r);
            } else {
                return;
            }
        }
    }

    @Override
    public Array<Hex> getAllHexes() {
        // Hexes come out in the maps' iteration order; no sorting is done.
        Array<Hex> out = new Array<>();

        for (IntMap<Hex> eachRow : rows.values()) {
            for (Hex eachHex : eachRow.values()) {
                out.add(eachHex);
            }
        }

        return out;
    }

    @Override
    public Hex getHexAt(int q, int r) {
        // A missing row throws from the chained get and is turned into null; a missing q in an
        // existing row yields null directly.
        try {
            return rows.get(r).get(q);
        } catch (Exception ignored) {
            return null;
        }
    }

    public int getMinRow() {
        int[] keys = rows.keys().toArray().toArray();

        int min = Integer.MAX_VALUE;

        for (int eachKey : keys) {
            if (eachKey < min) {
                min = eachKey;
            }
        }

        return min;
    }

    public int getMaxRow() {
        int[] keys = rows.keys().toArray().toArray();

        int max = Integer.MIN_VALUE;

        for (int eachKey : keys) {
            if (eachKey > max) {
                max = eachKey;
            }
        }

        return max;
    }

    /**
     * Treating null as empty lets pruneEmptyRows pass over absent keys.
     */
    public boolean isEmptyRow(IntMap<Hex> row) {
        if (row == null) {
            return true;
        }

        return row.size == 0;
    }

    @Override
    public int size() {
        // Counts rows, empty ones included, not hexes.
        return rows.size;
    }

    @Override
    public Hex[] getRowHexes(int r) {
        // Copies into a fresh array sized to the row, which is empty for a missing or empty row.
        Array<Hex> hexes = new Array<>();

        IntMap<Hex> hexRow = rows.get(r);

        if (hexRow != null && hexRow.size > 0) {
            for (Hex eachHex : hexRow.values()) {
                hexes.add(eachHex);
            }
        }

        Hex[] out = new Hex[hexes.size];
        int index = 0;

        for (Hex eachHex : hexes) {
            out[index] = eachHex;
            index += 1;
        }

        return out;
    }

    @Override
    public void putHex(Hex h) {
        // Creates the row on first use, then replaces any hex with the same q.
        if (!rows.containsKey(h.getR())) {
            rows.put(h.getR(), new IntMap<Hex>());
        }

        rows.get(h.getR()).put(h.getQ(), h);
    }

    @Override
    public Array<Ball> getTopRowTiles() {
        Array<Ball> out = new Array<>();

        // Top means the smallest row key; there is one entry per stored hex, null where a hex has
        // no tile.
        for (Hex eachHex : getRowHexes(getMinRow())) {
            out.add(eachHex.getTile());
        }

        return out;
    }

    @Override
    public boolean isInRange(int q, int r) {
        // Rows numbered below the top row fail; q must then fall in the half-open span from
        // HexGrid.rowStart to HexGrid.rowEnd.
        if (r < getMinRow()) {
            return false;
        }

        int rowStart = HexGrid.rowStart(r);
        int rowEnd = HexGrid.rowEnd(r);

        return q >= rowStart && q < rowEnd;
    }
}
