/*
 * Defines the row-keyed storage contract that HexGrid delegates to: rows are created, filled,
 * queried by coordinates and pruned, and hexes are listed whole, by row or by visibility.
 */
package app.hex.grid;

import app.game.ball.Ball;
import com.badlogic.gdx.utils.Array;

public interface HexStorage {
    void addRow(int r);

    boolean hasRow(int q, int r);

    void clear();

    int size();

    Array<Ball> getTopRowTiles();

    Hex getHexAt(int q, int r);

    Array<Hex> getVisibleHexes();

    void removeHex(Hex h);

    Array<Hex> getAllHexes();

    void pruneEmptyRows();

    boolean isInRange(int q, int r);

    Hex[] getRowHexes(int r);

    void putHex(Hex h);
}
