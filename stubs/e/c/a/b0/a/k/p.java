// Stand-in for libGDX's Table (and the Cell its add returns) under the obfuscated names the project
// uses; members delegate to com.badlogic.gdx.scenes.scene2d.ui.Table and Cell.
package e.c.a.b0.a.k;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import e.c.a.b0.a.GroupApi;
import e.c.a.b0.a.b_2;

public class p extends Table implements GroupApi {

    /** The Cell returned by X1: d is pad, f is row, i is size. */
    public static final class CellView {
        private final Cell<?> cell;

        CellView(Cell<?> cell) {
            this.cell = cell;
        }

        public CellView d(float pad) {
            cell.pad(pad);
            return this;
        }

        public void f() {
            cell.row();
        }

        public CellView i(float size) {
            cell.size(size);
            return this;
        }
    }

    public CellView X1(b_2 actor) {
        return new CellView(add((Actor) actor));
    }

    public p k2(float padBottom) {
        padBottom(padBottom);
        return this;
    }

    public p l2(float padTop) {
        padTop(padTop);
        return this;
    }

    public void m2() {
        row();
    }
}
