/*
 * Runs one level of a hex-grid ball shooter. It loads a level and its goal, turns each SHOOT event
 * into a ball flight along an aim path, and settles the ball on the grid. In spin mode it then
 * rotates the board around a pivot ball while dropping balls that leave the bounds, and at the end
 * of each turn it checks for a win or a loss. A shot flows onEvent(SHOOT) → onShoot → onShotLanded
 * → handleBallHit → onBallLanded → endTurn → checkEndCondition, which posts GAME_WIN or GAME_OVER
 * back to onEvent. State such as ballCount, gameEnded, explodeInTurn and rules is shared through
 * public fields and the static instance, and loadLevel must run before any shot because it sets
 * rules and level.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import extend.gameplay.model.BallUtil;
import extend.gameplay.model.Level;
import extend.save.user.UserData;

import app.aim.AimIndicator;
import app.event.Event;
import app.event.EventListener;
import app.game.ball.Ball;
import app.booster.Booster;
import app.hex.data.HexPolygon;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.goal.CageGoal;
import app.goal.EndlessGoal;
import app.booster2.endless.EndlessMode;
import app.goal.Goal;
import app.goal.RubyCatGoal;
import app.goal.SpinGoal;
import app.item.ItemType;
import app.sound.SoundManager;
import app.game.tracker.Tracker;
import app.util.RewardGranter;
import app.game.util.aim.AimHelper;
import app.booster2.BoardConfig;
import app.game.view.cache.AssetCache;
import app.brarato.BallEffects;
import app.navigation.Analytics;
import app.navigation.ScreenManager;
import engine.core.ui.UiFactory;
import engine.core.util.ActorUtil;
import app.core.util.AppLog;

import java.util.HashSet;

import static engine.core.util.ActionHelper.moveTo;
import static app.event.EventBus.create;
import static app.event.EventBus.post;
import static app.event.EventBus.register;
import static app.event.EventType.*;
import static com.badlogic.gdx.utils.Pools.obtain;
import static app.booster2.GameContext.get;
import static app.booster2.GameContext.schedule;

public class GameController implements EventListener {
    /**
     * Assigned only by getInstance; the constructor itself does not set it.
     */
    public static GameController instance;
    /**
     * Shared scratch value overwritten by every isBallOutOfBounds call, so its contents must not
     * be held across calls.
     */
    public static Vector2 scratchVector = new Vector2();
    public Goal rules;// 当前关卡的游戏模式
    public int reviveCount;// 继续游戏的次数

    public Level level;// 当前关卡数据对象
    public Booster booster;// 待生效的道具
    public long startTime;// 关卡开始时间
    /**
     * Set to the tile count right after loadLevel builds the grid, and added to the season gift on
     * a win when RewardGranter reports a record.
     */
    public int ballsCollected;// 关卡开始时场上的球数（赛季奖励用）。

    public boolean newRecord;// 关卡完成情况

    /**
     * Lowered by one per accepted SHOOT and never below zero (see changeBallCount); isLost is true
     * once it reaches zero.
     */
    public int ballCount = 0;// 剩余可发射圆球数（胜负判定核心）。

    /**
     * Set by checkEndCondition and cleared by resumeGame and resetLevel; while set, the scroll
     * action stops tracking and endTurn does not re-arm the shooter.
     */
    public boolean gameEnded = false;// 标记是否本轮游戏已结束（防止重复判定胜负
    /**
     * Rebuilt every turn by updateBallIds and never left empty by it; randomBallId draws from it.
     */
    public HashSet<Integer> ballIds = new HashSet<>();
    public Ball shootingBall;
    public Array<Ball> mainBalls = new Array<Ball>();
    /**
     * Raised by the drop action when a ball leaves the bounds during a spin, and reset at the
     * start of each shootBall so only that rotation's losses trigger dropDetachedBalls.
     */
    public boolean ballsFalling = false;
    public AimHelper aimHelper = new AimHelper();

    /**
     * Creating the controller also creates ScoreManager (which sets its own instance) and Tracker,
     * so they start receiving events at the same time.
     */
    public GameController() {
        new ScoreManager();
        new Tracker();
        register(this,
                SHOOT, ON_BOOSTER, GAME_WIN, GAME_OVER, GAME_RESUME
        );
    }

    private void finishBall(Ball shootingBall) {
        onBallLanded(shootingBall);
    }

    private void onShotFinished() {
        endTurn();
    }

    private void collectSeasonBalls() {
        UserData.get().seasonGift.ballCollected += ballsCollected;
    }

    /**
     * Removes the per-frame drop action so out-of-bounds checks stop, then stores the final
     * rotation so the next shootBall starts from it; onFinished runs last, after any detached
     * balls have dropped.
     */
    private void onShotAnimationEnd(Group dummy, Action action, Runnable onFinished) {
        dummy.removeAction(action);

        for (Hex hex : HexGrid.getAllTiles())
            get().board.recycle(hex.getTile());

        HexGrid.selectedRotation = dummy.getRotation();// 缓存上次旋转角度，下次使用

        if (ballsFalling) dropDetachedBalls();

        onFinished.run();
    }

    private void onShotLanded(AimIndicator aim, Ball newBall, Hex hex, Vector2 previous) {
        aim.setTarget(null);
        handleBallHit(newBall, hex, previous);
    }

    public static GameController getInstance() {
        if (instance == null)
            instance = new GameController();
        return instance;
    }

    /**
     * Measures the tile's centre relative to the selected pivot tile, so HexGrid.selected must be
     * set, which loadLevel does only in spin mode.
     */
    public static boolean isBallOutOfBounds(Hex hex) {
        scratchVector.set(hex.getTile().getCenter()).sub(HexGrid.selected.getTile().getCenter());
        return isOutOfBounds(scratchVector);
    }

    /**
     * Either axis alone can put a point out of bounds, and the comparison is strict, so a point
     * exactly on the boundary stays in.
     */
    public static boolean isOutOfBounds(Vector2 v) {
        return Math.abs(v.y) > BoardConfig.boundaryY ||
                Math.abs(v.x) > BoardConfig.boundaryX;
    }

    public void onDispose() {

    }

    /**
     * Reads level.levelId, so level must already be assigned.
     */
    public void updateBackground() {
        UiFactory.wrap(get().background)
                .setBackground(getBackgroundName(level.levelId));
    }

    //在一局游戏开始时调用
    public void startLevel() {
        AssetCache.getInstance().clearCache();

        get().hud.reset();
        get().setInputMode(Touchable.enabled);
        get().shooter.setEnabled(true);


        level = EndlessMode.get().loadLevel();// 加载当前关卡
        loadLevel(level);


        startTime = System.currentTimeMillis();// 记录起始时间
        // Counted after loadLevel so it reflects the freshly built grid, not the previous level's.
        ballsCollected = HexGrid.countTiles();
        mainBalls.clear();

        for (Hex hex : HexGrid.getAllTiles())
            if (BallUtil.isMainHandlerRootBall(hex.getTile())) mainBalls.add(hex.getTile());

        Analytics.trackLevelStart();
    }

    // 处理“继续游戏”的核心逻辑--追加球后继续

    public void resumeGame(int ballCount) {
        // Goes through updateBallCount so the HUD gets BALL_COUNT_UPDATED; a negative value would
        // be clamped at zero.
        updateBallCount(ballCount);// 增加当前发射球数

        gameEnded = false;// 清除游戏结束标记。

        get().shooter.resume();
        get().board.resumeBalls();

        BallEffects.showMoveIconGet();
        // reviveCount counts how many times the game was continued; loadLevel resets it to zero.
        reviveCount++;
    }

    /**
     * Both are cleared by endTurn, so they describe only the current turn.
     */
    public boolean explodeInTurn = false;
    public int explosionCount = 0;

    public void onExplosionChain() {
        explodeInTurn = true;

        explosionCount++;

        // Equality means MULTI_BALLS_EXPLOSE fires once per turn, when the count hits the trigger
        // exactly, and not for later explosions.
        if (explosionCount == BoardConfig.explosionTrigger)
            post(MULTI_BALLS_EXPLOSE);
    }

    public boolean isCounterHidden() {
        return false;
    }

    public void setBooster(Booster booster) {
        this.booster = booster;
    }

    public void explodeAllBalls() {
        Array<Ball> tiles = new Array<>();
        for (Hex hex : HexGrid.getAllTiles())
            tiles.add(hex.getTile());

        BallEffects.fallBalls(tiles);
    }

    /**
     * Reparents every ball actor into the rotation group with its own rotation zeroed, so rotating
     * the group spins the whole board about the target ball.
     */
    public void shootBall(Ball ball, float rotationAngle, Runnable onShotAnimationStart, Runnable onShotFinished) {
        Group rotationGroup = UiFactory.wrap(get().actionRoot)
                .clearActions()
                .withContext(get())
                .withTarget(ball)
                .setRotation(HexGrid.selectedRotation)
                .build();

        for (Actor aBall : get().board.getBallActors()) {
            ActorUtil.attachTo(aBall, rotationGroup);
            aBall.setRotation(0.0F);
        }

        ball.prepare();

        // Runs every frame during the rotation, pulling out balls that cross the bounds until
        // onShotAnimationEnd removes it.
        Action action = createDropAction();
        rotationGroup.addAction(action);

        // 计算插值速度因子 线性插值函数
        float factor = MathUtils.lerp(
                0.2F,
                1.5F,
                Math.abs(rotationAngle) / BoardConfig.maxAngle);

        onShotAnimationStart.run();
        // Cleared after onShotAnimationStart, so a drop it triggers does not count as a ball
        // leaving the bounds in this rotation.
        ballsFalling = false;

        rotationGroup.addAction(Actions.sequence(
                Actions.rotateBy(
                        rotationAngle,
                        factor,
                        Interpolation.fastSlow),
                Actions.run(() -> onShotAnimationEnd(rotationGroup, action, onShotFinished))));
    }

    //控制子弹发射与动画过程
    public void onShoot(Hex target, Array<Vector2> path) {
        // 禁用发射，防止同一时间重复发射
        post(create(SET_SHOOTABLE, Boolean.FALSE));

        // Stored so other code can see the ball in flight until handleBallHit clears it.
        Ball movingBall = get().shooter.nextBall();// 获取发射球
        shootingBall = movingBall;
        UiFactory.wrap(movingBall)
                .withContext(get().shooter.aimArrow);

        AimIndicator aim = get().aimIndicator;
        aim.setTarget(movingBall);
        aim.setColor(BallUtil.getColorById(movingBall.colorId));

        // A ball that is not ready loses the aim indicator and the shooter reloads; the shot still
        // continues.
        if (!movingBall.isReady()) {
            aim.setTarget(null);
            get().shooter.reload();
        }

        int size = path.size;
        Vector2 end = path.get(size - 1);
        Vector2 previous = path.get(size - 2);
        Vector2 curDir = obtain(Vector2.class).set(end).sub(previous);// 方向向量

        get().board.attach(movingBall);
        UiFactory.wrap(movingBall).setRotation(0);

        //创建序列动画，依次执行每条路径线段的移动与音效。
        SequenceAction sequence = Actions.sequence();

        // A pooled copy is used so that moving start along the path never changes the path's own
        // first point.
        Vector2 start = obtain(Vector2.class).set(path.first());
        // Snaps the final point onto the target cell so the ball ends exactly on the grid.
        path.set(size - 1, new Vector2(HexGrid.getTilePosition(target)));// 校正最终落点位置

        // A firework ball skips the bounce segments and flies in one move to the path's second
        // point.
        boolean fireworkMode = movingBall.item == ItemType.FIREWORK.item;
        movingBall.item.onSpawn(movingBall);

        SoundManager.getInstance().shootSound.play();

        if (fireworkMode) shootFirework(movingBall, size, path, start, sequence);// Firework 跳跃move
        else shootNormal(size, path, start, sequence);// 正常的连续move

        sequence.addAction(Actions.run(() -> onShotLanded(aim, movingBall, target, curDir)));//子弹到达后处理落点
        movingBall.addAction(sequence);// 执行 action

        get().hudOverlay.setVisible(true);
    }

    //在玩家游戏结束后调用
    public final void onGameOver() {
        // The game-over view opens after a 4-second delay, unless the player has left the ended
        // level by then (the map, the menu or a new level).
        schedule(4f, () -> {
            if (get().active && gameEnded) EndlessMode.get().showGameOver();
        });
    }

    //更新当前场上的颜色集合
    public void updateBallIds() {
        // Only visible tiles with a normal colour count, so hidden or special balls never add a
        // colour.
        ballIds.clear();
        //收集场上所有正常颜色球的ID
        for (Hex hex : HexGrid.getVisibleTiles())
            if (BallUtil.checkIsNormalColor(hex.getTile()))
                ballIds.add(hex.getTile().ballId);

        // The fallback id keeps randomBallId from drawing out of an empty set.
        if (ballIds.size() == 0) {
            AppLog.warn("ball id set empty!");// 如果都没有可用颜色则打印警告并强制增加一个默认颜色id（1）
            ballIds.add(1);// 防止出现空游戏
        }
    }

    public final void saveLevelStars() {
        // Holds whatever RewardGranter.wasCompleted returns; when true, the next level is unlocked
        // and the unlock popup is requested.
        newRecord = RewardGranter.wasCompleted(level.levelId);//读取当前关卡的完成情况

        if (newRecord) {
            //让下一关（levelId+1）解锁
            RewardGranter.unlockLevel(level.levelId + 1);
        }

        // 保存当前关卡到下一关
        RewardGranter.setCurrentLevel(level.levelId + 1);

        // Stars are only ever raised: the stored value and the map refresh change only when 3
        // beats the saved count.
        int star = 3;// 固定给予最高星（3星）

        // 更新关卡星级分数
        if (star > RewardGranter.getStars(level.levelId)) {
            RewardGranter.setStars(level.levelId, star);
            ScreenManager.getInstance().mapUI.refresh();
        }
        // The map plays the unlock when it next shows, not now behind the win screen.
        if (newRecord) ScreenManager.getInstance().mapUI.requestUnlockPopup();
    }

    // 处理子弹碰撞后的动画
    public void handleBallHit(Ball newBall, Hex hex, Vector2 curDir) {
        // The landed cell is registered in HexGrid before any push or spin, so later neighbour
        // lookups include the new ball.
        shootingBall = null;
        newBall.setHex(hex);
        HexGrid.addTile(hex);

        // The push on neighbours is skipped while a pivot is selected (spin mode) or for a
        // firework.
        boolean skipAnim = HexGrid.hasSelection() || newBall.item == ItemType.FIREWORK.item;
        if (!skipAnim)
            BallEffects.pushNeighbours(newBall.cube, curDir);

        Runnable onShotAnimationEnd = () -> finishBall(newBall);
        Runnable onShotFinished = () -> onShotFinished();

        // In spin mode, onBallLanded runs as the rotation starts and endTurn runs after it ends;
        // the turn is the summed neighbour delta clamped to ±maxAngle.
        if (isSpinMode()) {
            Ball pivotBall = HexGrid.selected.getTile();

            float spinAngle = computeSpin(pivotBall, newBall, curDir);
            float angle = MathUtils.clamp(spinAngle, -BoardConfig.maxAngle, BoardConfig.maxAngle);

            shootBall(pivotBall, angle, onShotAnimationEnd, onShotFinished);
        } else {
            // Outside spin mode, landing and end of turn happen at once, in that order.
            onShotAnimationEnd.run();
            onShotFinished.run();
        }
    }

    /**
     * The input layer is touchable only outside spin mode. Its action never finishes (it always
     * returns false) and keeps the layer 32 units above the active hex's tile, doing nothing once
     * gameEnded is set or there is no active hex.
     */
    public final void addScrollListener() {
        UiFactory.wrap(get().inputLayer).clearActions()
                .setTouchable(!isSpinMode())
                .addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (gameEnded) return false;

                        Hex hex = HexGrid.getActiveHex();
                        if (hex == null) return false;

                        Actor tile = hex.getTile();
                        getActor().setY(tile.getY() + 32.0F);

                        return false;
                    }
                });
    }

    //根据邻居球与当前落点算旋转角度
    public float computeSpin(Ball tile, Ball newBall, Vector2 curDir) {
        // Each neighbour adds a delta capped at ±maxAngle, so the sum can exceed the cap;
        // handleBallHit clamps it.
        float total = 0;
        for (Hex neighbour : HexGrid.getNeighborsMaybeSelf(newBall.cube, false))
            total += angleDelta(tile, newBall, neighbour.getTile(), curDir);
        return total;
    }

    public void clearBooster() {
        // The local copy lets the deferred apply act on this booster even though the field is
        // nulled right away.
        Booster current = booster;
        if (current != null) {
            BallEffects.showBonusBall(current, () -> current.apply());
            booster = null;
        }
    }

    // 计算当前圆球相对邻居球的角度偏移量
    /*
    计算：当前落点与某 neighbour 球之间向量
    算出偏移方向相对 currentDir 方向的转角 angleDiff
    限制最大角度 BoardConfig.maxAngle
    angleDiff > 180的话，转负向
     */
    public float angleDelta(Ball tile, Ball newBall, Ball neighbour, Vector2 curDir) {
        //发射方向
        Vector2 dir = obtain(Vector2.class).set(curDir);

        //邻居球对发射球的相对方向
        Vector2 neighbourDir = obtain(Vector2.class)
                .set(
                        tile.getCenterX(Align.center) - neighbour.getCenterX(Align.center),
                        tile.getCenterY(Align.center) - neighbour.getCenterY(Align.center)
                );

        //dir 旋转到 neighbourDir 所需要的角度差
        float angleDiff = neighbourDir.angleDeg(dir);

        // angleDeg returns 0..360, so 300 becomes -60, the shorter turn the other way.
        if (angleDiff > 180F)
            angleDiff = -(360F - angleDiff);

        // Together these give min(|angleDiff|, maxAngle): with a maxAngle of 30, 12 stays 12 and
        // 50 becomes 30.
        float factor = MathUtils.clamp(Math.abs(angleDiff) / BoardConfig.maxAngle, 0, 1);
        float scaled = MathUtils.lerp(0, BoardConfig.maxAngle, factor);

        return angleDiff < 0 ? -scaled : scaled;
    }

    public void updateBallCount(int value) {
        // changeBallCount alone updates silently; this variant also notifies listeners.
        changeBallCount(value);
        post(create(BALL_COUNT_UPDATED));
    }

    public void changeBallCount(int value) {
        ballCount += value;
        ballCount = Math.max(ballCount, 0);
    }

    //回合结束时做的事情
    public void endTurn() {
        // Every tile's per-turn state and its timeline are reset before the win check, so nothing
        // carries into the next turn.
        for (Hex hex : HexGrid.getAllTiles()) {
            hex.getTile().state.reset();
            hex.getTile().state.timeline.stop();
        }

        // Posted before the flag is cleared; ScoreManager uses it to raise or reset the combo.
        post(create(EXPLOSE_IN_TURN, explodeInTurn));
        explodeInTurn = false;
        explosionCount = 0;

        float progress = rules.getProgress();
        ScreenManager.getInstance().playingUI.setProgress(progress, rules.getStars());

        post(create(END_TURN));
        // Colours are refreshed before the end check so the next shooter ball draws from colours
        // still on the board.
        updateBallIds();
        checkEndCondition();
        // The shooter is re-armed only when the level goes on; after a win or loss it stays
        // disabled.
        if (!gameEnded) {
            get().shooter.prepare();
            get().board.resumeBalls();
        }
    }

    public Action createDropAction() {
        return new Action() {
            // The tile list is captured when the action is created, so the hasTile check skips
            // entries already removed.
            public Array<Hex> tiles = HexGrid.getAllTiles();

            // 检查所有圆球，判断是否已跌出画面 → 执行掉落动画 + 隐藏 + 移入 BallEffects.stage
            @Override
            public boolean act(float delta) {
                Vector2 v;

                for (Hex each : tiles) {
                    if (!HexGrid.hasTile(each)) continue;
                    if (isBallOutOfBounds(each)) {
                        HexGrid.removeTileAnimated(each, false);
                        // The zeroed velocity makes the fall start from rest once the ball moves
                        // to the effects stage.
                        v = obtain(Vector2.class).set(0, 0);
                        each.getTile().setVelocity(v);
                        ActorUtil.attachTo(each.getTile(), BallEffects.stage);
                        each.getTile().state.drop();
                        each.getTile().drop();
                        ballsFalling = true;

                        SoundManager.getInstance().ballDropSound.play();
                    }
                }
                return false;
            }
        };
    }

    public void checkEndCondition() {
        // Win is checked first, so a last ball that completes the goal wins even though ballCount
        // is then zero.
        if (isWon()) {
            explodeAllBalls();

            post(create(GAME_WIN));
            gameEnded = true;
        } else if (isLost()) {
            post(create(GAME_OVER));
            gameEnded = true;
        }
    }

    // 落点处理：触发球的行为并通知相邻球
    public final void onBallLanded(Ball newBall) {
        // The aim helper is flushed before the item and neighbour reactions so they see the
        // current grid.
        aimHelper.flush();

        newBall.item.activate(newBall);
        for (Hex neighbour : HexGrid.getNeighbors(newBall.cube))
            neighbour.getTile().state.onNeighbourLanded(newBall);

        // Detached balls are looked for only when an explosion happened this turn.
        if (explodeInTurn) dropDetachedBalls();
    }

    // 当部分圆球断开连接时，执行“掉落动画”
    public final void dropDetachedBalls() {
        // Tiles matching aimHelper.filter stay, while the others still on the grid are exploded,
        // hidden and dropped together. Empty rows are pruned even when nothing dropped.
        int count = aimHelper.countDetached();
        Array<Ball> dropped = new Array<>();

        if (count > 0) {// 如果有断开（孤立）的圆球，就执行掉落动作。
            for (Hex each : HexGrid.getAllTiles()) {
                // 筛选需要掉落的圆球 → 执行掉落动画。
                if (aimHelper.filter.matches(each)) continue;
                if (!HexGrid.hasTile(each)) continue;

                dropped.add(each.getTile());
                each.getTile().state.onExplode();
                HexGrid.removeTileHidden(each, false);
            }

            BallEffects.fallBalls(dropped);// 真正执行掉落动画
        }

        HexGrid.pruneEmptyRows();// 清除无内容的行。
    }

    // 开始下一关游戏时调用
    public void resetLevel() {
        // A win sequence (GameStage.playGameWinSequence) still pending from a level left early
        // does not run on in this one.
        get().root.clearActions();
        get().clearBoard();
        get().board.clearBalls();
        get().goalUI.clear();
        // The panel is shown again in case the previous level hid it.
        ScreenManager.getInstance().playingUI.panel.setVisible(true);

        shootingBall = null;
        ballIds.clear();
        HexGrid.clearAll();

        clearBallsAction();
        get().tutorial.reset();
        // Deferred to a later frame on the render thread, after the current frame's actions
        // finish.
        Gdx.app.postRunnable(() -> get().hudOverlay.reset());

        gameEnded = false;
    }

    public void clearBallsAction() {
        // The rotation is put back to 0 and every actor is removed, so the next level starts with
        // an upright, empty spin group.
        Group root = get().actionRoot;
        UiFactory.wrap(root)
                .clearActions()
                .setRotation(0)
                .ofType(Actor.class)
                .removeActors();
        root.clearActions();
        root.clear();
    }

    @Override
    public void onEvent(Event e) {
        switch (e.type) {
            case SHOOT -> {
                // Shots with no balls left are ignored; otherwise the count drops before the
                // flight, so the end check already sees the new value.
                if (ballCount <= 0) return;// 是否还有剩余子弹
                updateBallCount(-1);

                HexPolygon target = (HexPolygon) e.data;
                onShoot(target.hex, target.polygon); //发射子弹的逻辑，封装了移动动画、音效等操作
            }
            case ON_BOOSTER -> {
                setBooster((Booster) e.data);// 道具效果设置为当前 booster
            }

            //游戏胜利
            case GAME_WIN -> {
                Analytics.trackLevelPassed();
                saveLevelStars();

                // Season balls are added inside the save callback, and only when RewardGranter
                // reports a record.
                if (RewardGranter.hasRecord())
                    UserData.get().save(() -> collectSeasonBalls());
            }

            //游戏失败
            case GAME_OVER -> {
                onGameOver();
            }

            case GAME_RESUME -> {
                resumeGame(BoardConfig.resumeBallCount);
            }
        }
    }

    public String getBackgroundName(int level) {
        // Levels 1–50 map to Backround_1, 51–100 to Backround_2, and 201 wraps back to
        // Backround_1, since (200 / 50) % 4 = 0.
        int id = ((level - 1) / 50) % 4;
        // Each block of 50 levels has its background, the four repeating.
        return "Backround_" + (id + 1);
    }

    public void shootFirework(Ball movingBall, int size, Array<Vector2> path, Vector2 start, SequenceAction sequence) {
        // Only path.get(1) is used; when the path has two points this is the snapped target cell.
        sequence.addAction(moveTo(start, path.get(1), BoardConfig.moveDuration));// 直接跳到路径的第二个点
    }

    public void shootNormal(int size, Array<Vector2> path, Vector2 start, SequenceAction sequence) {
        // At i = 0, start already equals the first point, so the first move stays in place for one
        // moveDuration. A bounce sound follows every segment except the last.
        for (int i = 0; i < size; i++) {
            Vector2 end = path.get(i);

            sequence.addAction(moveTo(start, end, BoardConfig.moveDuration));// 正常逐点移动动画
            if (i < path.size - 1)
                sequence.addAction(Actions.run(() -> SoundManager.getInstance().bubbleBounceSound.play()));

            start.set(end);
        }
    }

    public Goal createLevelRule(Level level) {
        // Each mode maps to its goal singleton; any other mode falls back to EndlessGoal.
        return switch (level.mode) {
            case NORMAL -> EndlessGoal.getInstance();
            case CAGED -> CageGoal.getInstance().setLevel(level);
            case STAR -> RubyCatGoal.getInstance().setTarget(level.starTarget);
            case SPIN -> SpinGoal.getInstance();
            default -> EndlessGoal.getInstance();
        };
    }

    // 随机获取一个颜色 ID
    public int randomBallId() {
        // random is inclusive at both ends, so every index in the set can be chosen; the id
        // returned follows HashSet iteration order.
        int target = MathUtils.random(0, ballIds.size() - 1);

        int index = 0;

        for (int id : ballIds) {
            if (index == target)
                return id;
            index++;
        }

        AppLog.warn("getRandomId Failed!");
        return 1;// fallback，防止崩溃
    }

    /*
    载入关卡：
    清理上一关的数据（球、动画、HUD UI 等）
    根据关卡模式创建规则
    初始化背景、目标 UI 与球效果层
     */
    public void loadLevel(Level level) {
        // resetLevel runs before level is assigned, and rules is set before the isSpinMode checks,
        // addScrollListener and setSpinEnabled, which all depend on it.
        reviveCount = 0;
        level.mode = Level.getAutoMode(level);// 自动判断关卡模式
        resetLevel();
        this.level = level;
        updateBackground();// 通知 UI 切换背景
        ScreenManager.getInstance().playingUI.onLevelLoaded();

        ballCount = level.ballCount;// 关卡初始球数

        rules = createLevelRule(level);// 初始化当前级别的游戏模式，会返回 EndlessGoal 或 SpinGoal 或 CageGoal 等。

        get().board.init(level);// 初始化球效果层

        if (level.mode == Level.Mode.STAR)
            get().goalUI.show();

        // In spin mode the goal's spin ball becomes the selected pivot that bounds checks and
        // rotation measure from.
        if (isSpinMode()) {
            SpinGoal goal = SpinGoal.getInstance();
            Hex hex = goal.spinBall.cube;
            HexGrid.setSelected(hex);
            get().board.attach(hex.getTile());
        }

        addScrollListener();

        // 刷新球动画表现
        get().board.refresh();

        // 行为逻辑
        aimHelper.setSpinEnabled(isSpinMode());// 如果是 SPIN 模式，启用旋转逻辑。

        HexGrid.pruneEmptyRows();// 清除无内容的行。

        post(create(BALL_COUNT_UPDATED));// 显示剩余球数：
        // LEVEL_START is what resets ScoreManager's score and combo.
        post(create(LEVEL_START));// 广播事件

        // Any booster stored before loading is applied only now, after the board is built.
        clearBooster();
    }

    public boolean isLost() {
        return ballCount <= 0;
    }

    public boolean isWon() {
        return rules.isComplete();
    }

    public boolean isNormalMode() {
        // Modes are told apart by identity with the goal singletons returned by createLevelRule.
        return rules == EndlessGoal.getInstance();
    }

    public boolean isSpinMode() {
        return rules == SpinGoal.getInstance();
    }
}
