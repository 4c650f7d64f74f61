package app.booster2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.GameController;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.game.ball.Ball;
import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;

public class CatRow extends UiGroup {
    public Actor[] cats; // Array to hold all cat actors
    public Actor root = new Actor(); // Root UI node

    public void hideCats() {
        clearChildren();
        root.clearActions();
    }

    public void hideAllCats() {
        for (Actor cat : cats) {
            cat.setVisible(false); // Hide all cats
        }
    }

    /**
     * One cat per row-0 tile, with x taken from that tile, y 0 and scale 0.7. cats must be built
     * before hideAllCats, showAllCats or showCat run.
     */
    public void buildCats() {
        int catCount = BoardConfig.catCount;
        cats = new Actor[catCount];

        // Create cat actors and position them
        for (int i = 0; i < catCount; ++i) {
            Vector2 tilePos = HexGrid.getTilePosition(new Hex(HexGrid.toColumn(i, 0), 0));
            Actor cat = UiFactory.frames("RUBY CAT_")
                    .addTo(this)
                    .scale(0.7f)
                    .position(tilePos.x, 0)
                    .get();
            cats[i] = cat;
        }

        // Get the tile of the active hex for movement control
        Ball activeTile = HexGrid.getActiveHex().getTile();

        // If no active tile, stop
        if (activeTile == null) {
            return;
        }

        // Add a ticker action to move the cat row based on active tile position
        root.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (GameController.getInstance().gameEnded) {
                    return false;
                }
                CatRow.this.setY(activeTile.getY());
                return false;
            }
        });
    }

    public void showAllCats() {
        for (Actor cat : cats) {
            cat.setVisible(true); // Show all cats
        }
    }

    public void showCat(int level) {
        // level must be in [0, catCount) or this throws ArrayIndexOutOfBoundsException.
        cats[level].setVisible(true);
    }

    // Names the level calls this row by (GameContext.goalUI / rowState).
    /** A star level starts: one cat per top-row slot, following the board. */
    public void show() {
        buildCats();
        addActor(root);
        setVisible(true);
    }

    public void clearSlots() {
        hideAllCats();
    }

    public void markSlot(int slot) {
        showCat(slot);
    }

    public void finish() {
        showAllCats();
    }
}
