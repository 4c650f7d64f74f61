package app.game.ball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;

import extend.gameplay.model.BallUtil;
import extend.logic.dto.BallDTO;

import app.booster2.BoardConfig;
import app.booster2.MovingActor;
import app.brarato.BallEffects;
import app.event.EventBus;
import app.event.EventType;
import app.game.ball.behavior.effect.BaseAction;
import app.game.ball.behavior.kind.BallKind;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.item.ItemBehavior;
import app.item.ItemType;
import app.sound.SoundManager;
import app.util.SkeletonActor;

import asset.AssetManager;

/**
 * One bubble: a group drawing its colour, the item it carries and, on caged and sitting balls, a
 * pet. It sits on one Hex of the grid. Balls with a pet free it when they leave the board; a caged
 * ball must first have its cage broken by a match next to it (or by an item) before it can pop.
 */
public class Ball extends Group {
    public static final float SIZE = BoardConfig.ballRadius * 2;
    private static Ball preview;

    /** The cell the ball sits on; cube and cell are the same value under the other callers' names. */
    public Hex hex, cube, cell;
    /** Colour id (normal colours 1..7); colorId is the same value. */
    public int ballId, colorId;
    /** The ballData.csv row of ballId; ballInfo is the same object. */
    public BallDTO dto, ballInfo;
    /** The modifiers after the id in a level cell, e.g. 3 and 2 in "1/3/2". */
    public int[] subIds = new int[0];
    /** Tier of a spawned ball. */
    public int level;
    public ItemBehavior item = ItemType.NORMAL.item;
    /** The kind's reactions; role is the same object. */
    public final Behavior behavior = new Behavior(), role = behavior;
    public final State state = new State();
    public final Motion motion = new Motion();
    public final Links connections = new Links();
    public final Effects actions = new Effects();
    /** Actors the items hang on the ball ("item"). */
    public final ObjectMap<String, Actor> data = new ObjectMap<>();
    /** The colour of the score pop-ups. */
    public final Color tint = new Color(Color.WHITE);
    public final Vector2 velocity = new Vector2();

    private final Image image;
    private SkeletonActor pet;
    private Image cage;
    private boolean pivot;

    public Ball() {
        setSize(SIZE, SIZE);
        setOrigin(Align.center);
        image = new Image(new TextureRegionDrawable(AssetManager.getTextureRegion(BallUtil.DEFAULT_BALL_TEXTURE)));
        image.setSize(SIZE, SIZE);
        addActor(image);
    }

    public static Ball obtain() {
        return new Ball();
    }

    public static Ball create() {
        return obtain();
    }

    /** A shared ball for previews. */
    public static Ball getInstance() {
        if (preview == null) preview = obtain();
        return preview;
    }

    public void setBallId(int id) {
        ballId = colorId = id;
        dto = ballInfo = BallDTO.getDtoById(id);
    }

    public void setMode(int id) {
        setBallId(id);
    }

    /** Redraws the ball from its id and sub ids: texture, tint, kind, and the pet and cage of a pet ball. */
    public void refresh() {
        image.setDrawable(new TextureRegionDrawable(AssetManager.getTextureRegion(dto.texture)));
        tint.set(BallUtil.getColorById(ballId));
        behavior.kind = (dto.ballType == null ? BallType.NORMAL : dto.ballType).kind;
        if (pet == null && BallUtil.isCagedBall(ballId, subIds)) {
            pet = new SkeletonActor(BallUtil.isSitBall(subIds) ? "Chihuahua.skel" : "Pug.skel")
                    .bindTo(this)
                    .setAnimation(0, "idle", true);
            for (int sub : subIds)
                behavior.locked |= sub != 2 && BallUtil.isCagedBall(sub) && BallUtil.checkValidSubType(ballId, sub);
            if (behavior.locked) {
                cage = new Image(new TextureRegionDrawable(AssetManager.getTextureRegion("cage")));
                cage.setSize(SIZE, SIZE);
                addActor(cage);
            }
        }
    }

    public void update() {
        refresh();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Puts the ball on the cell, at the cell's position in the ball layer. */
    public void setHex(Hex h) {
        hex = cube = cell = h;
        h.setTile(this);
        Vector2 pos = HexGrid.getTilePosition(h);
        setPosition(pos.x, pos.y, Align.center);
        motion.active = true;
        connections.linked = true;
    }

    // region items
    /** Changes the item; the previous item's look goes at once, the new one comes with prepareItem. */
    public void setItem(ItemBehavior item) {
        this.item = item;
        data.clear();
        for (Actor child : getChildren().toArray(Actor.class))
            if (child != image && child != cage && (pet == null || child != pet.getActor()))
                child.remove();
        image.setVisible(true);
    }

    /** The item has arrived on the ball: an item ball shows the item instead of its colour. */
    public void prepareItem() {
        image.setVisible(item == ItemType.NORMAL.item);
    }
    // endregion

    // region life on the board
    public boolean isLocked() {
        return behavior.locked;
    }

    public boolean isActive() {
        return motion.isActive();
    }

    /** The ball is at rest, no animation running on it. */
    public boolean isReady() {
        return getActions().size == 0;
    }

    /** Makes this ball the pivot the board turns around in spin levels; it stays when its cell leaves the grid. */
    public void initSpin() {
        pivot = true;
    }

    /** Stops what the ball is doing before the board turns around it. */
    public void prepare() {
        clearActions();
        setScale(1);
        setRotation(0);
    }

    public void launch() {
        BaseAction first = actions.action;
        first.attach(this);
        first.act(this);
        if (!first.isBlocking() && actions.callback != null) actions.callback.act(this);
    }

    /** The velocity the ball falls with when it drops. */
    public void setVelocity(Vector2 v) {
        velocity.set(v);
    }

    /** Falls from its velocity under gravity and leaves the stage. */
    public void drop() {
        motion.reset();
        MovingActor fall = Pools.obtain(MovingActor.class);
        fall.setVelocity(velocity);
        addAction(fall);
        addAction(Actions.sequence(Actions.delay(2f), Actions.run(() -> {
            removeAction(fall);
            Pools.free(fall);
        }), Actions.removeActor()));
    }

    /** Pops with the burst of its colour and leaves the stage. */
    public void destroy() {
        if (pivot) return;
        motion.reset();
        BallEffects.spawnFbfOnBall("Bubble-" + dto.animExplose + "-exploision_", 13, 0.02f, false, this);
        SoundManager.getInstance().bubbleNormalBreakSound.play();
        remove();
    }

    public void animateRemoval() {
        destroy();
    }

    private void freePet() {
        if (pet == null) return;
        BallEffects.rescueBall(pet, "fly", "idle", "");
        pet = null;
    }
    // endregion

    // region geometry
    /** Centre in stage coordinates. */
    public Vector2 getCenter() {
        return localToStageCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
    }

    public Vector2 getPosition() {
        return getCenter();
    }

    /** Stage x of the given point of the ball (an Align value). */
    public float getCenterX(int align) {
        return stagePoint(align).x;
    }

    public float getCenterY(int align) {
        return stagePoint(align).y;
    }

    private Vector2 stagePoint(int align) {
        return localToStageCoordinates(new Vector2(getX(align) - getX(), getY(align) - getY()));
    }

    public float getScreenY() {
        return getCenter().y;
    }
    // endregion

    /** How the ball's kind reacts; {@code kind} tells the kinds apart. */
    public class Behavior {
        public BallKind kind = BallType.NORMAL.kind;
        /** A closed cage: the ball cannot pop until the cage breaks. */
        public boolean locked;

        public boolean canRemove() {
            return !locked;
        }

        public boolean isOpen() {
            return !locked;
        }

        /** The ball was part of a matched group: a cage breaks and its pet goes free. */
        public void reset() {
            if (!locked) return;
            locked = false;
            cage.remove();
            freePet();
        }

        /** An item struck the ball. */
        public void hit() {
            reset();
        }
    }

    /** What the ball does in the current turn. */
    public class State {
        public final Timeline timeline = new Timeline();

        /** The turn is over: the ball is back at its resting size. */
        public void reset() {
            setScale(1);
        }

        /** A shot landed next to this ball: it gives a small squeeze. */
        public void onNeighbourLanded(Ball landed) {
            timeline.play(Actions.sequence(Actions.scaleTo(1.12f, 0.88f, 0.08f), Actions.scaleTo(1, 1, 0.08f)));
        }

        public void drop() {
            timeline.stop();
        }

        public void onExplode() {
            timeline.stop();
        }
    }

    /** The one reaction animation the ball is playing this turn. */
    public class Timeline {
        private Action running;

        public void play(Action action) {
            stop();
            running = action;
            addAction(action);
        }

        public void stop() {
            if (running == null) return;
            removeAction(running);
            running = null;
            setScale(1);
        }
    }

    /** Whether the ball is still a live ball of the board. */
    public class Motion {
        public boolean active;

        /** Live and free to pop (not behind a cage). */
        public boolean isActive() {
            return active && !behavior.locked;
        }

        /** The ball has left the board for good. */
        public void reset() {
            active = false;
        }
    }

    /** The ball's place among its neighbours on the grid. */
    public class Links {
        public boolean linked;

        /** The ball leaves the grid: popped (scores), or hidden when it drops with a cut-off group. Its pet goes free. */
        public void detach(boolean hidden) {
            if (!linked) return;
            linked = false;
            if (!hidden && !pivot) EventBus.post(EventBus.create(EventType.BALL_EXPLOSE, Ball.this));
            freePet();
        }

        /** A neighbour left; what still hangs on the board is found again from the anchors (AimHelper). */
        public void remove(Ball neighbour) {
        }

        public void reset() {
            linked = false;
        }
    }

    /** The effects launch() runs: action first, then callback. */
    public static class Effects {
        public BaseAction action;
        public BaseAction callback;
    }
}
