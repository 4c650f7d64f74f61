package app.aim;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import extend.gameplay.model.BallUtil;

import app.booster2.BoardConfig;
import app.booster2.GameContext;
import screen.StageManager;
import app.event.EventBus;
import app.event.EventType;
import app.game.GameController;
import app.game.ball.Ball;
import app.game.view.board.GameBoard;
import app.hex.data.HexPolygon;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.item.ItemType;

import asset.AssetManager;

/**
 * The aim input, in the shooter, over the whole screen. Dragging traces the shot from the front
 * ball toward the finger, bouncing off the side walls, until it touches a ball (or, outside spin
 * levels, the ceiling, GameContext.inputLayer); the path is drawn as dots in the ball's colour and
 * the launcher turns with it (GUN_ROTATE). Releasing fires it: SHOOT with the free cell where the
 * ball will stay and the path, in the ball layer's coordinates. A firework flies straight.
 * SET_SHOOTABLE opens the input again once a turn is over.
 */
public class AimIndicator extends Group {
    private static final float STEP = 6, MAX_LENGTH = 3000, DOT_GAP = 28, DOT_SIZE = 14;
    /** Centre distance at which the flying ball touches a board ball. */
    private static final float HIT_DISTANCE = BoardConfig.ballRadius * 1.7f;
    private static final float MIN_ANGLE = 10;

    /** The ball whose path is drawn: the front ball while aiming, then the ball in flight. */
    public Ball target;
    private final TextureRegion dot = AssetManager.getTextureRegion("aim_dot");
    private Array<Vector2> path = new Array<>();
    private Hex targetHex;
    private final Array<Vector2> centers = new Array<>();
    private final Vector2 tmp = new Vector2();

    public AimIndicator() {
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                collectCenters();
                aim(event.getStageX(), event.getStageY());
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                aim(event.getStageX(), event.getStageY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                shoot();
            }
        });
    }

    /** Takes every touch on the screen while enabled. */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled || !isVisible()) return null;
        return this;
    }

    public void setTarget(Ball ball) {
        target = ball;
        if (ball == null) path = new Array<>();
    }

    /** Turns shooting on or off (an item is flying to the ball meanwhile). */
    public void setShootingEnabled(boolean enabled) {
        setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
    }

    /** The turn is over and the board has settled: the shooter takes input again. */
    public void ready() {
        EventBus.post(EventBus.create(EventType.SET_SHOOTABLE, Boolean.TRUE));
    }

    private Ball frontBall() {
        GameBoard board = GameContext.get().board;
        return board.isInputEnabled() ? board.getActiveBall() : null;
    }

    /** The centres of the balls a shot can touch (all but ThroughKind), fixed while the finger is down. */
    private void collectCenters() {
        centers.clear();
        for (Hex hex : HexGrid.getAllTiles())
            if (!BallUtil.canThrough(hex.getTile()))
                centers.add(new Vector2(HexGrid.getTilePosition(hex)));
        if (HexGrid.hasSelection()) centers.add(new Vector2(HexGrid.getTilePosition(HexGrid.selected)));
    }

    private void aim(float stageX, float stageY) {
        Ball ball = frontBall();
        if (ball == null) {
            setTarget(null);
            return;
        }
        setTarget(ball);
        setColor(BallUtil.getColorById(ball.colorId));

        GameBoard board = GameContext.get().board;
        Vector2 start = board.stageToLocalCoordinates(ball.getCenter());
        Vector2 touch = board.stageToLocalCoordinates(tmp.set(stageX, stageY));
        float angle = MathUtils.clamp(touch.sub(start).angleDeg(), MIN_ANGLE, 180 - MIN_ANGLE);
        if (touch.y < 0) angle = touch.x < 0 ? 180 - MIN_ANGLE : MIN_ANGLE;
        EventBus.post(EventBus.create(EventType.GUN_ROTATE, angle - 90));
        trace(start, new Vector2(1, 0).setAngleDeg(angle), ball.item == ItemType.FIREWORK.item);
    }

    /** Follows the shot from start along dir and keeps the path and the cell it ends in (none if it leaves the board). */
    private void trace(Vector2 start, Vector2 dir, boolean straight) {
        path = new Array<>();
        path.add(new Vector2(start));
        targetHex = null;
        boolean spin = HexGrid.hasSelection();
        float minX = BoardConfig.origin.x;
        float maxX = minX + (BoardConfig.rowLength - 1) * 2 * BoardConfig.ballRadius;
        float topY = StageManager.getInstance().halfHeight;
        float ceiling = GameContext.get().inputLayer.getY();
        Vector2 point = new Vector2(start);
        for (float length = 0; length < MAX_LENGTH; length += STEP) {
            point.mulAdd(dir, STEP);
            if (point.x < minX || point.x > maxX) {
                float wall = point.x < minX ? minX : maxX;
                if (straight) {
                    targetHex = findCell(point.set(wall, point.y), false);
                    break;
                }
                path.add(new Vector2(wall, point.y));
                point.x = 2 * wall - point.x;
                dir.x = -dir.x;
            }
            if (touchesBall(point) || !spin && point.y >= ceiling) {
                targetHex = findCell(point, !straight);
                break;
            }
            if (point.y > topY) break;
        }
        if (targetHex == null) path.clear();
        else path.add(new Vector2(point));
    }

    private boolean touchesBall(Vector2 point) {
        for (Vector2 center : centers)
            if (center.dst2(point) < HIT_DISTANCE * HIT_DISTANCE) return true;
        return false;
    }

    /** The free cell nearest to point among the cell under it and its neighbours; a resting ball must touch the board. */
    private Hex findCell(Vector2 point, boolean mustTouch) {
        Hex under = HexGrid.pixelToHex(point, new Hex());
        Array<Hex> candidates = HexGrid.createNeighbors(under);
        candidates.add(under);
        Hex best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Hex cell : candidates) {
            if (!isFree(cell) || mustTouch && !touchesBoard(cell)) continue;
            float distance = HexGrid.getTilePosition(cell).dst2(point);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = cell;
            }
        }
        return best;
    }

    private static boolean isFree(Hex cell) {
        if (isTaken(cell)) return false;
        if (HexGrid.hasSelection()) return true;
        int r = cell.getR();
        return r >= 0 && cell.getQ() >= HexGrid.rowStart(r) && cell.getQ() < HexGrid.rowEnd(r);
    }

    private static boolean isTaken(Hex cell) {
        return cell.equals(HexGrid.selected) || HexGrid.storage.getHexAt(cell.getQ(), cell.getR()) != null;
    }

    /** Next to a ball, or in the top row outside spin levels. */
    private static boolean touchesBoard(Hex cell) {
        if (!HexGrid.hasSelection() && cell.getR() == 0) return true;
        for (Hex next : HexGrid.createNeighbors(cell))
            if (isTaken(next)) return true;
        return false;
    }

    private void shoot() {
        Ball ball = frontBall();
        Hex hex = targetHex;
        Array<Vector2> shot = path;
        targetHex = null;
        if (ball == null || hex == null || shot.size < 2 || GameController.getInstance().gameEnded) {
            setTarget(null);
            return;
        }
        // The firework takes its line from this touch.
        if (ball.item == ItemType.FIREWORK.item) ball.item.findTargets(hex);
        EventBus.post(EventBus.create(EventType.SHOOT, new HexPolygon(hex, shot)));
    }

    /** The dots of the path, in the ball's colour. */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (target == null || path.size < 2) return;
        // The path is in the ball layer's coordinates; the batch draws in this actor's parent's.
        Vector2 offset = getParent().stageToLocalCoordinates(
                GameContext.get().board.localToStageCoordinates(tmp.set(0, 0)));
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        for (int i = 1; i < path.size; i++) {
            Vector2 from = path.get(i - 1), to = path.get(i);
            float length = from.dst(to);
            for (float d = DOT_GAP; d < length; d += DOT_GAP) {
                float x = from.x + (to.x - from.x) * d / length + offset.x;
                float y = from.y + (to.y - from.y) * d / length + offset.y;
                batch.draw(dot, x - DOT_SIZE / 2, y - DOT_SIZE / 2, DOT_SIZE, DOT_SIZE);
            }
        }
        batch.setColor(Color.WHITE);
    }
}
