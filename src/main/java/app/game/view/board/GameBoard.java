package app.game.view.board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import extend.gameplay.model.BallUtil;
import extend.gameplay.model.Level;

import app.booster2.GameContext;
import app.brarato.BallEffects;
import app.game.GameController;
import app.game.ball.Ball;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import engine.core.util.ActorUtil;

/**
 * The ball layer of the level scene: every ball of the grid is its child, placed at its cell's
 * position (HexGrid.getTilePosition is in this layer's coordinates).
 */
public class GameBoard extends Group {
    public static GameBoard instance;
    public String levelName;

    public GameBoard() {
        instance = this;
    }

    public static GameBoard getInstance() {
        return instance;
    }

    /**
     * Builds the level's grid: cell j of row i is hex (toColumn(j, i), i), cells past the row's end
     * are ignored and an id of 0 leaves the cell empty. Then the level's goal finds its balls and
     * the colours on the board become the shooter's colours.
     */
    public void init(Level level) {
        for (int r = 0; r < level.ballIds.length; r++) {
            HexGrid.addRow(r);
            for (int j = 0; j < level.ballIds[r].length; j++) {
                int q = HexGrid.toColumn(j, r);
                if (q >= HexGrid.rowEnd(r)) break;
                String[] parts = BallUtil.getPartsId(level.ballIds[r][j]);
                int id = BallUtil.getBallId(parts);
                if (id <= 0) continue;

                Ball ball = Ball.obtain();
                ball.subIds = BallUtil.getSubIds(parts);
                ball.setBallId(id);
                ball.refresh();
                addActor(ball);
                Hex hex = new Hex(q, r);
                ball.setHex(hex);
                HexGrid.addHex(hex);
            }
        }
        GameController game = GameController.getInstance();
        game.rules.reset();
        game.rules.onLevelStart();
        game.updateBallIds();
    }

    /** Every ball lies at its cell, at rest; in a spin level the turning group pivots on the spin ball. */
    public void refresh() {
        for (Hex hex : HexGrid.getAllTiles()) {
            hex.getTile().setHex(hex);
            hex.getTile().setScale(1);
        }
        if (HexGrid.hasSelection()) {
            Vector2 pivot = HexGrid.getTilePosition(HexGrid.selected);
            GameContext.get().actionRoot.setOrigin(pivot.x, pivot.y);
        }
    }

    /** Takes the ball onto this layer where it is on screen (the shot ball from the launcher). */
    public void attach(Ball ball) {
        ActorUtil.attachTo(ball, this);
    }

    /** Puts a ball back on this layer after the board turned. */
    public void recycle(Ball ball) {
        attach(ball);
    }

    /** A ball leaves the turning board to fall on the effects layer. */
    public void removeBall(Ball ball) {
        ActorUtil.attachTo(ball, BallEffects.stage);
    }

    /** A copy of the children, for moving them elsewhere while iterating. */
    public Iterable<Actor> getBallActors() {
        return new Array<>(getChildren());
    }

    public void clearBalls() {
        clearChildren();
    }

    /** The shot after this turn can be taken. */
    public void resumeBalls() {
        GameContext.get().aimIndicator.ready();
    }

    /** The ball the shooter fires next. */
    public Ball getActiveBall() {
        return GameContext.get().shooter.currentBall();
    }

    public boolean isInputEnabled() {
        GameContext context = GameContext.get();
        return context.active && !context.paused && !context.inputBlocked;
    }
}
