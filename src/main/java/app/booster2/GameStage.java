/*
 * Runs the launcher area of a ball-shooting board: the Shiba and old-dog Spine characters, the
 * queue of upcoming balls, the power meter, item boosters and the win and lose sequences. Game
 * state arrives as EventBus events in onEvent, which call the queue methods (resetBalls,
 * launchBalls, shiftBalls, compactBalls); all of them share the balls array, where slot 0 is the
 * ball sitting in the launcher. Each queue move animates balls along a 0.3 s arc around the
 * launcher, and slot 0 stays empty until the front ball's arc ends and setBall0 puts it back. The
 * constructor must run initUi before building the power meter, because the meter is placed from
 * the dog's position.
 */
package app.booster2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import extend.logic.dto.SkinDTO;
import extend.save.user.UserData;

import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.game.ball.Ball;
import app.item.ItemBehavior;
import app.item.ItemType;
import app.item.NormalItem;
import app.util.SkeletonActor;
import com.badlogic.gdx.utils.Pools;
import app.game.booster2.hud.DangerPanel;
import app.screen.LevelWinScreen;

import app.brarato.BallEffects;
import app.game.GameController;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import app.navigation.ScreenManager;
import app.settings.AppSettings;
import app.GameApp;

import engine.core.ui.UiGroup;
import engine.core.ui.UiFactory;
import engine.core.util.ActorUtil;
import core.gdx.util.Callbacks;
import engine.core.util.RandomUtil;

/**
 * Listens for the events registered in the constructor; nearly all of its work runs from onEvent
 * or from delayed stage actions, not from direct calls.
 */
public class GameStage extends UiGroup implements EventListener {

    // Constants - Animation names
    private static final String WIN1 = "win1";
    private static final String WIN2 = "win2";
    private static final String OUT_LAND_DANCING = "out_land_dancing";
    private static final String LOSE1 = "lose1";
    private static final String LOSE2 = "lose2";
    private static final String LOSE1ANGRY = "lose1angry";
    private static final String LOSE2CRYING = "lose2crying";
    private static final String IDLE = "idle";
    private static final String IDLE2 = "idle2";
    private static final String IDLE3 = "idle3";
    private static final String DOG_ACTION_NAME = "1sleep";
    private static final String LOSESAD = "losesad";
    private static final String LOSESAD_IDLE = "losesad_idle";

    // Animation mappings
    public String[] tenMovesKeys = new String[]{"10moves_look", "10moves_scare"};
    public String[] goodKeys = new String[]{"good"};

    // Timer and timing
    public IdleTimer idleTimer;
    /**
     * Scratch vector reused while building bubble velocities in spawnBubbles, so that loop
     * allocates no vector per ball.
     */
    public Vector2 tmpVector = new Vector2();
    /**
     * Rotating image the player taps to swap the two queued balls; it is briefly made untouchable
     * after each swap.
     */
    public Actor arrowButton;
    /** The arrow the shot ball is aimed from (GameController's name for arrowButton). */
    public Actor aimArrow;

    // Game Objects
    public Ball[] balls;
    /**
     * Shows the remaining ball count under the launcher, or stays blank when the count is zero.
     */
    public Label ballCountLabel;
    /**
     * Holds the queued balls that wait beside the launcher; only the front ball is moved into
     * launcher.ballSlot.
     */
    public Group aimGroup;
    /**
     * Colour id of the front ball, saved before an item replaces it so that restoreBall can give
     * the ball its old colour back.
     */
    public int heldBallId;

    public String[] idleAnimations = new String[]{IDLE, IDLE2, IDLE3};

    // Entities
    public SkeletonActor shibaAnim;
    public SkeletonActor oldDogAnim;
    public EnergyBar powerMeter;
    public Launcher launcher;

    // Items
    public ItemType[] rareItems = new ItemType[]{ItemType.BOMB, ItemType.RAINBOW};
    public ItemType[] commonItems = new ItemType[]{ItemType.BOMB, ItemType.SHURIKEN, ItemType.RAINBOW};


    /**
     * A never-ending action on the Shiba actor that counts time while not paused; once elapsed
     * passes interval (10 s) the count restarts from zero. act returns false on every path, so the
     * action stays attached.
     */
    public class IdleTimer extends Action {
        public boolean paused = false;
        public float elapsed = 0;
        public float interval = 10;

        @Override
        public boolean act(float delta) {
            if (paused) return false;
            elapsed += delta;
            if (elapsed > interval) {
                resetTimer();
            }
            return false;
        }

        public void resetTimer() {
            paused = false;
            elapsed = 0;
        }

        public void pause() {
            paused = true;
        }
    }

    /**
     * Builds an action that moves widget along a circle of the given radius around center, from
     * its current angle to targetAngle, over duration seconds. The radius is fixed, so on the
     * first update a widget that sits off the circle jumps onto it.
     */
    public static Action createAimArc(Actor widget, Vector2 center, float radius, float targetAngle, float duration) {
        Vector2 startVector = new Vector2(0, radius);
        Vector2 rotatedVector = new Vector2(ActorUtil.position(widget)).sub(center);
        // Current angle of the widget around center, measured against the Y axis.
        float startAngle = rotatedVector.angleDeg(Vector2.Y);

        // Adjust target angle for reverse rotation
        if (targetAngle < startAngle) {
            targetAngle = 360 + targetAngle;
        }

        // Lambdas and anonymous classes may only capture effectively final locals, so the angles
        // are copied here.
        float finalStartAngle = startAngle;
        float finalTargetAngle = targetAngle;

        TemporalAction angleAction = new TemporalAction() {
            @Override
            public void update(float percent) {
                float currentAngle = MathUtils.lerp(finalStartAngle, finalTargetAngle, percent);
                // The point is rebuilt from the upright radius vector on every update, so rounding
                // error does not build up across frames.
                Vector2 position = new Vector2(startVector).rotateDeg(currentAngle);
                position = new Vector2(center).add(position);
                widget.setPosition(position.x, position.y, Align.center);
            }
        };
        angleAction.setDuration(duration);
        return angleAction;
    }

    public GameStage() {
        // Must come first: initUi creates oldDogAnim, and the power meter below is placed from
        // that actor's position.
        initUi();

        powerMeter = UiFactory.wrap(new EnergyBar(ActorUtil.position(oldDogAnim.getActor()).add(-60, -60)))
                .addTo(GameContext.getStage())
                .moveBy(70, 0)
                .touchable(Touchable.enabled)
                .get();

        EventBus.register(this, EventType.BALL_COUNT_UPDATED, EventType.BALL_COUNT_EXPLOSE, EventType.SHOOT,
                EventType.GUN_ROTATE, EventType.GAME_WIN, EventType.GAME_OVER, EventType.LEVEL_START,
                EventType.END_TURN, EventType.POWER_FULL_CHARGE, EventType.USE_ITEM,
                EventType.GAME_RESUME, EventType.SET_SHOOTABLE, EventType.MULTI_BALLS_EXPLOSE);
    }

    /**
     * Returns every skin index of the Shiba skeleton that is not in the user's onwedSkinId list.
     * removeAll with identity false compares by equals, so boxed Integers match by value.
     */
    public Array<Integer> getAvailableSkinIds() {
        Array<Integer> availableSkins = new Array<>();
        for (int i = 0; i < shibaAnim.getActor().getSkeleton().getData().getSkins().size; i++) availableSkins.add(i);
        availableSkins.removeAll(UserData.get().skinData.onwedSkinId, false);
        return availableSkins;
    }

    public final void updateSkinName() {
        SkinDTO dto = SkinDTO.getDtoById(UserData.get().skinData.choosingSkinId);
        shibaAnim.setSkin(dto.skin.getName());
    }

    public final void updateVisibleByLevel() {
        // The power meter and the dog appear only from BoardConfig.bombUnlockLevel onward.
        boolean visible = GameController.getInstance().level.levelId >= BoardConfig.bombUnlockLevel;
        powerMeter.setVisible(visible);
        oldDogAnim.getActor().setVisible(visible);
    }

    public void setCounterVisible(boolean visible) {
        ballCountLabel.setVisible(visible);
    }

    public void setAllVisible(boolean visible) {
        launcher.skeleton.getActor().setVisible(visible);
        setCounterVisible(visible);
        powerMeter.setVisible(visible);
        // Runs after the blanket change, so a hidden counter stays hidden even when everything
        // else is shown.
        if (GameController.getInstance().isCounterHidden())
            setCounterVisible(false);
    }

    public final void initSkeletons() {
        Group skeletonContainer = UiFactory.group().addTo(this).get();

        shibaAnim = new SkeletonActor("Shiba.skel").addTo(skeletonContainer)
                .setAnimation(0, IDLE, true)
                .setScale(1f);

        idleTimer = new IdleTimer();
        shibaAnim.getActor().addAction(idleTimer);
        UiFactory.wrap(shibaAnim.getActor()).touchEnabled(false);

        oldDogAnim = new SkeletonActor("Olddog.skel").addTo(skeletonContainer)
                .setScale(2f)
                .setAnimation(0, DOG_ACTION_NAME, true);
        // The dog is bottom-aligned and then shifted by BoardConfig.dogY plus a fixed offset, so
        // its placement depends on that config value.
        UiFactory.wrap(oldDogAnim.getActor()).touchEnabled(false).align(Align.bottom, Align.bottom).moveBy(210, BoardConfig.dogY + 160);

        arrowButton = UiFactory.image("arow_change")
                .rotation(0)
                .size(140, 140)
                .positionAt(BoardConfig.launcherPosition)
                .moveY(-30)
                .clickEffect(false)
                .addTo(GameContext.getStage())
                .onClick(this::onArrowClick)
                .touchEnabled(true)
                .action(Actions.forever(Actions.rotateBy(-1)))
                .centerOrigin()
                .get();
        // Sent to the back of the stage so the launcher and balls draw over the arrow.
        arrowButton.toBack();
        aimArrow = arrowButton;
    }

    private void onArrowClick() {
        trySwapBalls();
    }

    /**
     * True only when at least two queue slots hold a ball; a single ball cannot be swapped.
     */
    public boolean hasTwoBalls() {
        int ballCount = 0;
        for (int i = 0; i < balls.length; i++) {
            if (balls[i] != null) ballCount++;
        }
        return ballCount > 1;
    }

    /**
     * Swaps only when two balls exist, the front one is a plain ball with no item, shooting is
     * enabled and the controller has more than one ball left. The arrow is locked for 0.3 s, the
     * same length as the arc animation, so a second tap cannot start while the balls are still
     * moving.
     */
    public void trySwapBalls() {
        if (!hasTwoBalls())
            return;
        if (!(currentBall().item instanceof NormalItem))
            return;
        if (GameContext.getStage().shootLayer.getTouchable() == Touchable.enabled)
            if (GameController.getInstance().ballCount > 1) {

                playIdleLoop();
                // compactBalls rotates the array before launchBalls animates it, so the arcs carry
                // each ball to its new slot.
                compactBalls();
                launchBalls();

                // SHOOT
                SoundManager.getInstance().shootSound.play();
                arrowButton.setTouchable(Touchable.disabled);
                GameContext.runDelayed(0.3f, this::enableSwap);
            }
    }

    private void enableSwap() {
        arrowButton.setTouchable(Touchable.enabled);
    }

    /**
     * When the front ball's colour is no longer among the controller's ballIds, it is given a
     * random id from the controller and redrawn, so the player is not left with a colour the board
     * no longer offers.
     */
    public void ensureCurrentBall() {
        Ball ball = currentBall();
        if (ball != null && !GameController.getInstance().ballIds.contains(ball.ballId)) {
            ball.setBallId(GameController.getInstance().randomBallId());
            ball.refresh();
        }
    }

    public final void initLauncher() {
        launcher = UiFactory.wrap(new Launcher()).addTo(this).get();
    }

    /**
     * Callback at the end of the front ball's arc; it refills slot 0, which launchBalls left empty
     * during the flight.
     */
    private void setBall0(Ball ball) {
        balls[0] = ball;
        ensureCurrentBall();
    }

    /**
     * Order matters: drop the front ball, then animate the queue. The new front colour is checked
     * against the board when its arc ends (setBall0), as launchBalls empties slot 0 until then.
     */
    private void advanceBalls() {
        shiftBalls();
        launchBalls();
        ensureCurrentBall();
        idleTimer.resetTimer();
    }

    private void spawnBubblesAction() {
        spawnBubbles();
    }

    private void clearBallsAction() {
        clearBalls();
    }

    private void onLevelEndAction() {
        onLevelEnd();
    }

    private void onWinAction() {
        playWin();
    }

    /**
     * Timeline on the stage: win animations at 0 s, queued balls removed at 1 s, leftover balls
     * burst as bubbles with the win sound at 2 s, and the win screen at 4.5 s.
     */
    public final void playGameWinSequence() {
        GameContext.getStage().addAction(
                Actions.sequence(
                        Actions.run(this::onWinAction),
                        Actions.delay(1f),
                        Actions.run(this::clearBallsAction),
                        Actions.delay(1f),
                        Actions.run(this::spawnBubblesAction),
                        Actions.run(() -> {
                            SoundManager.getInstance().winGameLevel9Sound.play();
                        }),
                        Actions.delay(2.5f),
                        Actions.run(this::onLevelEndAction)
                )
        );
    }

    /**
     * Fills every slot with a new random ball, which createBall has already added to aimGroup at
     * the launcher.
     */
    public void fillBalls() {
        for (int i = 0; i < balls.length; ++i) {
            balls[i] = newRandomBall();
        }
    }

    /**
     * First trims the queue to the controller's ball count: with ballCount 1 and two slots, i = 1
     * gives 2 > 1, so the second ball is removed. It then flies the waiting balls to their side
     * angles at 0.7 scale and the front ball to angle 0 at full scale inside the launcher.
     */
    public void launchBalls() {
        for (int i = 0; i < balls.length; ++i) {
            if (i + 1 > GameController.getInstance().ballCount && balls[i] != null) {
                balls[i].remove();
                balls[i] = null;
            }
        }

        Ball nextBall = balls[0];
        // Slot 0 stays null during the flight; setBall0 puts the ball back when its arc ends.
        balls[0] = null;
        Vector2 launcherCenter = new Vector2(BoardConfig.launcherPosition).add(0, -50);
        // Target angle for each slot index; index 0 is unused here because the front ball always
        // goes to angle 0.
        float[] rotationAngles = new float[]{0, 270, 90};

        for (int i = 1; i < balls.length; i++) {
            if (balls[i] != null) {
                UiFactory.wrap(balls[i]).addTo(aimGroup).centerOrigin()
                        .action(Actions.parallel(createAimArc(balls[i], launcherCenter, 50, rotationAngles[i], 0.3f)
                                , Actions.scaleTo(0.7f, 0.7f, 0.3f)));
            }
        }

        UiFactory.wrap(nextBall).addTo(launcher.ballSlot).centerOrigin()
                .action(Actions.sequence(
                        Actions.parallel(createAimArc(nextBall, launcherCenter, 50, 0, 0.3f),
                                Actions.scaleTo(1f, 1f, 0.3f)),
                        Actions.run(() -> setBall0(nextBall))));

        if (currentBall() != null)
            currentBall().setVisible(true);
    }

    /**
     * Packs the non-null balls to the front and moves the first ball to the end: [A, B] becomes
     * [B, A]. With only one ball the order is unchanged.
     */
    public void compactBalls() {
        Array<Ball> balls = new Array<>();
        for (Ball ball : this.balls) {
            if (ball != null) {
                balls.add(ball);
            }
        }
        if (balls.size > 1) {
            balls.add(balls.removeIndex(0));
        }

        for (int i = 0; i < this.balls.length; i++) {
            this.balls[i] = null;
        }
        for (int i = 0; i < balls.size; i++) {
            this.balls[i] = balls.get(i);
        }
    }

    /**
     * Slides every ball one slot forward and puts a new random ball in the last slot: [A, B]
     * becomes [B, new]. The old slot-0 ball leaves the array but is not removed from the stage
     * here.
     */
    public void shiftBalls() {
        for (int i = 1; i < balls.length; i++) {
            balls[i - 1] = balls[i];
        }
        balls[balls.length - 1] = newRandomBall();
    }

    public final void clearBalls() {
        for (Ball ball : balls) {
            if (ball != null) {
                ball.remove();
            }
        }
    }

    /**
     * Turns each remaining ball into a bubble that is thrown up and bursts. The ball's colour id
     * is random from 1 to 4, gravity 800 to 1000, and it starts upward within 25 degrees of
     * vertical at 600 to 1200 speed. Each ball waits a random 0 to 1 s, flies for 1 s, then plays
     * a 13-frame burst and sound and removes itself.
     */
    public final void spawnBubbles() {
        ballCountLabel.setText("");
        for (int count = 0; count < GameController.getInstance().ballCount; count++) {
            Ball spawnBall = createBall(MathUtils.random(1, 4));
            MovingActor dropActor = Pools.obtain(MovingActor.class);
            dropActor.gravity = MathUtils.random(800, 1000);
            dropActor.setMaxSpeed(3000);
            dropActor.setVelocity(tmpVector.set(0, 1).rotateDeg(MathUtils.random(-25, 25)).setLength(MathUtils.random(600, 1200)));

            UiFactory.wrap(spawnBall).positionAt(BoardConfig.launcherPosition).action(
                    Actions.delay(MathUtils.random(1f),
                            Actions.parallel(dropActor,
                                    Actions.sequence(Actions.delay(1),
                                            Actions.run(() -> {
                                                // The pooled MovingActor is returned here, once the
                                                // bubble's 1 s flight is over.
                                                Pools.free(dropActor);
                                                UiFactory.wrap(BallEffects.spawnFbfOnBall("Bubble-" + spawnBall.dto.animExplose + "-exploision_"
                                                        , 13, 0.02f, false, spawnBall))
                                                        .scale(0.8f)
                                                        .moveBy(0, -40);
                                                SoundManager.getInstance().bubbleNormalBreakSound.play();
                                            }),
                                            Actions.removeActor()
                                    )
                            )
                    )
            );
        }
    }

    /**
     * Shows the win screen, fills three stars after 0.5 s, then offers at most one extra popup:
     * rating takes precedence over the skin gift.
     */
    public final void onLevelEnd() {
        LevelWinScreen winUI = ScreenManager.getInstance().winUI;
        winUI.setupWin().show();

        addAction(
                Actions.delay(0.5f,
                        Actions.run(() -> winUI.animateStars(3))
                ));

        // Rating shows once, when the level just passed equals the levelShowRate setting (default
        // BoardConfig.ratePopupLevel): with a setting of 5, it fires when curLevel is 6.
        boolean shouldShowRatingPopup = ((!UserData.get().ratePopupShowed)
                && UserData.get().curLevel - 1 == GameApp.getInstance().getSettings()
                .getInt("levelShowRate", BoardConfig.ratePopupLevel));
        if (shouldShowRatingPopup) {
            ScreenManager.getInstance().ratingUI.show();
            // The shown flag is set in the callback handed to save, not directly.
            UserData.get().save(() -> {
                UserData.get().ratePopupShowed = true;
            });
        } else if (GameController.getInstance().newRecord
                && GameController.getInstance().level.levelId % 10 == 0) {
            Array<Integer> availableSkinIds = getAvailableSkinIds();
            if (availableSkinIds.size > 0) {
                int randomSkinId = availableSkinIds.random();
                ScreenManager.getInstance().getSkinUI.selectSkin(randomSkinId).show();
            }
        }
    }

    /**
     * An item needs a charged power panel and a front ball that still holds the normal item, so an
     * item never lands on a ball that already has one.
     */
    public boolean canUseItem() {
        if (!GameContext.getStage().powerPanel.isCharged()) return false;
        if (!hasBall() || currentBall().item != ItemType.NORMAL.item) return false;
        return true;
    }

    public void resume() {
        // Rebuilds the queue, so a resumed game starts with two new balls rather than the old
        // ones.
        resetBalls();
        ensureCurrentBall();
        forEachSkeleton(skeleton ->
                skeleton.setAnimation(0, OUT_LAND_DANCING, true));
    }

    public void playIdleNow() {
        shibaAnim.setAnimation(0, currentIdleAnim(), true);
    }

    /**
     * Picks a nervous animation when the danger panel is active or the ball count is at or below
     * BoardConfig.lowBallCount; otherwise a random calm idle.
     */
    public String currentIdleAnim() {
        if (DangerPanel.getInstance().isActive())
            return RandomUtil.pick(tenMovesKeys);
        if (GameController.getInstance().ballCount <= BoardConfig.lowBallCount)
            return RandomUtil.pick(tenMovesKeys);
        return RandomUtil.pick(idleAnimations);
    }

    public void playIdleLoop() {
        shibaAnim.setAnimation(0, currentIdleAnim(), true);
    }

    public void playIdleAfterLaunch() {
        playPowerupBack();
    }

    public void playIdleAfterShot() {
        playPowerupBack();
    }

    public Ball currentBall() {
        return balls[0];
    }

    public Ball nextBall() {
        return currentBall();
    }

    public void prepare() {
        scheduleIdle();
    }

    public void reload() {
        launchBalls();
    }

    public void setEnabled(boolean enabled) {
        setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
    }

    public boolean hasBall() {
        return currentBall() != null;
    }

    // Animation Methods
    public void playPowerupBack() {
        // Plays the one-shot powerup_back, then queues a looping idle with zero delay, so the
        // character returns to idle when it finishes.
        shibaAnim.setAnimation(0, "powerup_back", false)
                .addAnimation(0, currentIdleAnim(), true, 0);
    }

    /**
     * Takes a Ball from its pool, so every field the ball shows must be set through setBallId and
     * refresh before use.
     */
    public final Ball createBall(int value) {
        Ball front = Ball.obtain();
        front.setBallId(value);
        front.refresh();

        UiFactory.wrap(front).addTo(aimGroup).position(BoardConfig.launcherPosition.x, BoardConfig.launcherPosition.y);
        return front;
    }

    /**
     * Runs advanceBalls after 0.01 s instead of at once, so the queue moves on the next frames
     * rather than inside the caller.
     */
    public void scheduleIdle() {
        GameContext.runDelayed(0.01f, this::advanceBalls);
    }

    public final Ball newRandomBall() {
        return createBall(GameController.getInstance().randomBallId());
    }

    public void playWin() {
        setAllVisible(false);
        shibaAnim.setAnimation(0, MathUtils.randomBoolean() ? WIN1 : WIN2, true);
        oldDogAnim.setAnimation(0, "2sleep_powerup", false)
                .addAnimation(0, "3powerup_happy", true, 0);
    }

    public void playScare() {
        shibaAnim.setAnimation(0, "10moves_scare", true);
    }

    private void showTenMovesHint() {
        shibaAnim.setAnimation(0, "10moves", true);
        shibaAnim.addAnimation(0, RandomUtil.pick(tenMovesKeys), true, 0.5f);
        SoundManager.getInstance().fiveLeftWarningSound.play();
    }

    /**
     * Spends a full charge: the meter is reset and a picked item flies from 150 units above the
     * dog to the front ball. Nothing happens unless canUseItem allows it.
     */
    public final void useItem() {
        if (!canUseItem()) return;
        GameContext.getStage().boosterPanel.applyMode(false, true);
        oldDogAnim.setAnimation(0, "4happy_sleep", false).addAnimation(0, DOG_ACTION_NAME, true, 0);

        powerMeter.reset();
        ItemBehavior item = pickItem();
        launchItem(item, Pools.obtain(Vector2.class).set(
                oldDogAnim.getActor().getX(),
                oldDogAnim.getActor().getY() + 150
        ));
    }

    /**
     * Requires a front ball, which useItem ensures through canUseItem. Shooting stays off from
     * this point until the colour-change flight ends, so the ball cannot be fired before the item
     * is set up on it.
     */
    public void launchItem(ItemBehavior item, final Vector2 startPos) {
        SoundManager.getInstance().happyMultiExplosionSound.play();

        Ball frontBall = currentBall();
        heldBallId = frontBall.dto.id;
        shibaAnim.setAnimation(0, "powerup", false)
                .addAnimation(0, "powerup_idle",
                        true, 0
                );
        frontBall.setItem(item);
        GameContext.getStage().shootLayer.setShootingEnabled(false);

        Runnable onFlightEnd = () -> {
            frontBall.prepareItem();

            item.setupItem(frontBall);
            GameContext.getStage().shootLayer.setShootingEnabled(true);
        };
        BallEffects.playChangeColorItem(onFlightEnd, startPos);
    }

    /**
     * Reverses launchItem: the normal item and the saved colour id go back on the front ball.
     */
    public void restoreBall() {
        Ball frontBall = currentBall();
        frontBall.setItem(ItemType.NORMAL.item);
        frontBall.setBallId(heldBallId);
        frontBall.refresh();
        playIdleAfterShot();
    }

    /**
     * Fixed picks come first: a bomb on exactly the bomb unlock level, then a shuriken on first
     * run. After that the pool is rareItems (bomb or rainbow) when the grid has a selection,
     * otherwise commonItems, which also holds the shuriken.
     */
    public ItemBehavior pickItem() {
        if (GameController.getInstance().level.levelId == BoardConfig.bombUnlockLevel)
            return ItemType.BOMB.item;
        if (AppSettings.getInstance().firstRun)
            return ItemType.SHURIKEN.item;

        ItemType[] pool = HexGrid.hasSelection() ? rareItems : commonItems;
        return RandomUtil.pick(pool).item;
    }

    /**
     * Starts a fresh two-slot queue: both containers are emptied, then two new balls are made and
     * launched, so slot 0 refills when the front arc ends.
     */
    public void resetBalls() {
        balls = new Ball[2];
        aimGroup.clearChildren();
        launcher.ballSlot.clearChildren();
        fillBalls();
        launchBalls();
    }

    /**
     * Order matters: positionShiba and the constructor read the skeletons made by initSkeletons.
     * aimGroup and the label are added last, so they draw above the characters and the launcher.
     */
    public void initUi() {
        clearChildren();
        clearActions();

        initSkeletons();
        initLauncher();
        positionShiba();

        aimGroup = UiFactory.group().addTo(this).touchEnabled(false).get();
        ballCountLabel = UiFactory.label("0")
                .positionAt(BoardConfig.launcherPosition)
                .addTo(this)
                .color(ActorUtil.color("63230e"))
                .moveBy(0, -50)
                .fontScale(0.7f)
                .touchEnabled(false)
                .get();
    }

    public void positionShiba() {
        UiFactory.wrap(shibaAnim.getActor())
                .positionAt(BoardConfig.shibaPosition)
                .moveBy(-15, -85)
                .get();
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case BALL_COUNT_UPDATED:
                int count = GameController.getInstance().ballCount;
                // A count of zero shows a blank label instead of 0.
                ballCountLabel.setText(count > 0 ? (count + "") : "");
                // Tests equality, not at-or-below, so the hint plays when the count reaches
                // lowBallCount exactly, not on every later update.
                if (GameController.getInstance().ballCount == BoardConfig.lowBallCount)
                    addAction(Actions.delay(0.5f, Actions.run(this::showTenMovesHint)));
                break;

            case GUN_ROTATE:
                // event.data must be a Float here; any other type fails the cast.
                float turnAngle = (float) event.data;
                launcher.rotateGun(turnAngle, 60);
                break;
            case GAME_WIN:
                playGameWinSequence();
                idleTimer.pause();
                break;

            case GAME_OVER:

                // Picks one of two lose pairs at random: a one-shot that then loops an angry or a
                // crying pose.
                boolean actionType = MathUtils.randomBoolean();
                if (actionType) {
                    shibaAnim.setAnimation(0, LOSE1, false)
                            .addAnimation(0, LOSE1ANGRY, true, 0);
                } else {
                    shibaAnim.setAnimation(0, LOSE2, false)
                            .addAnimation(0, LOSE2CRYING, true, 0);
                }

                oldDogAnim.setAnimation(0, "5lose angry", false)
                        .addAnimation(0, "5lose angry2", true, 0);
                forEachSkeleton(skeleton -> {
                    skeleton.setAnimation(0, LOSESAD, false)
                            .addAnimation(0, LOSESAD_IDLE, true, 0.5f);
                });
                idleTimer.pause();
                break;

            case LEVEL_START:
                setAllVisible(true);
                resetBalls();
                updateSkinName();
                shibaAnim.setAnimation(0, currentIdleAnim(), true);
                oldDogAnim.setAnimation(0, DOG_ACTION_NAME, true);
                powerMeter.reset();
                powerMeter.refreshFill();
                idleTimer.resetTimer();
                arrowButton.setTouchable(Touchable.enabled);

                updateVisibleByLevel();
                break;

            case END_TURN:
                powerMeter.addCharge(1);
                break;

            case POWER_FULL_CHARGE:
                oldDogAnim.setAnimation(0, "2sleep_powerup", false)
                        .addAnimation(0, "3powerup_happy", true, 0);
                break;
            case USE_ITEM:
                useItem();
                break;
            case GAME_RESUME:
                shibaAnim.setAnimation(0, currentIdleAnim(), true);
                oldDogAnim.setAnimation(0, DOG_ACTION_NAME, true);
                break;

            case SET_SHOOTABLE:
                boolean data = (boolean) event.data;
                // Once the game has ended, shooting cannot be turned back on even if the event
                // asks for it.
                if (GameController.getInstance().gameEnded)
                    data = false;
                // childrenOnly lets the group's children take touches while the group itself does
                // not.
                setTouchable(data ? Touchable.childrenOnly : Touchable.disabled);
                break;
            case MULTI_BALLS_EXPLOSE:
                shibaAnim.setAnimation(0, currentIdleAnim(), true);
                shibaAnim.playOnce(0, RandomUtil.pick(goodKeys));
                SoundManager.getInstance().happyMultiExplosionSound.play();
                break;

            case SHOOT:
                // The fired ball has left the launcher, so slot 0 is emptied; a later shiftBalls
                // moves the next ball up.
                balls[0] = null;
                launcher.onShoot();
                GameContext.getStage().boosterPanel.setBoosterMode(true);
                break;
        }
    }

    /**
     * Wraps each Spine actor on the character layer and passes it to act. An exception from one
     * skeleton is swallowed, so the loop still reaches the rest.
     */
    public void forEachSkeleton(Callbacks.Consumer<SkeletonActor> act) {
        for (Actor child : GameContext.getStage().characterLayer.getChildren()) {
            if (child instanceof com.esotericsoftware.spine.utils.SkeletonActor) {
                com.esotericsoftware.spine.utils.SkeletonActor skeleton = (com.esotericsoftware.spine.utils.SkeletonActor) child;
                try {
                    SkeletonActor actor = new SkeletonActor(skeleton);
                    act.accept(actor);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
