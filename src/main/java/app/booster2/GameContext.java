package app.booster2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.aim.AimIndicator;
import app.core.Resettable;
import app.game.booster2.hud.DangerPanel;
import app.game.play.tutorial.TutorialManager;
import app.game.view.board.GameBoard;
import app.navigation.ScreenManager;

import asset.AssetManager;
import screen.StageManager;

/**
 * The level scene and its parts, built once after loading and placed at the back of the game
 * screen: background, rescued pets, ball layer, the group that turns in spin levels, the shooter
 * with its aim input, the booster panel, the ruby cats and the danger warning. The scene's origin
 * is the centre of the screen, so its parts share the stage coordinates of BoardConfig.
 */
public class GameContext {
    public static GameContext instance;

    /** The scene group; getStage() returns it. */
    public final Scene root = new Scene();

    public GameStage shooter;
    /** The ball layer; board is the same object. */
    public GameBoard board;
    public AimIndicator aimIndicator;
    /** Turns around the spin ball while a spin level's board rotates. */
    public Group actionRoot;
    /** The board's ceiling: its bottom follows the top row, and shots stop there outside spin levels. */
    public Group inputLayer;
    public Image background;
    public BoosterPanel boosterPanel;
    public Resettable hud;
    public EnergyBar energyBar;
    public DangerPanel hudOverlay;
    /** The ruby cats of star levels; rowState is the same object. */
    public CatRow goalUI, rowState;
    /** Where rescued pets land. */
    public Group world;
    public TutorialManager tutorial;

    public boolean active, paused, inputBlocked;

    /** The scene group, with the parts the shooter reaches through it. */
    public static class Scene extends Group {
        public BoosterPanel boosterPanel;
        public EnergyBar powerPanel;
        public AimIndicator shootLayer;
        public Group characterLayer;

        /** Everything in the level stands still while the game is paused. */
        @Override
        public void act(float delta) {
            if (!instance.paused) super.act(delta);
        }
    }

    public GameContext() {
        // GameStage reaches the scene through getStage() while it is built.
        instance = this;
        StageManager stages = StageManager.getInstance();

        background = new Image(new TextureRegionDrawable(AssetManager.getTextureRegion("Backround_1")));
        background.setSize(stages.worldWidth, stages.worldHeight);
        background.setPosition(0, 0, Align.center);
        // Takes the touches nothing over it takes, so none reaches the map kept under the game
        // screen (the aim is off while a shot or an item flies).
        background.setTouchable(Touchable.enabled);
        root.addActor(background);

        world = root.characterLayer = new Group();
        root.addActor(world);
        board = new GameBoard();
        root.addActor(board);
        actionRoot = new Group();
        root.addActor(actionRoot);
        inputLayer = new Group();
        inputLayer.setBounds(-stages.halfWidth, BoardConfig.origin.y, stages.worldWidth, stages.worldHeight);
        root.addActor(inputLayer);

        // The shooter adds its energy bar and swap arrow to the scene while it is built; it goes
        // below them, so they take their touches before its full-screen aim input does.
        int shooterIndex = root.getChildren().size;
        shooter = new GameStage();
        root.addActorAt(shooterIndex, shooter);
        aimIndicator = root.shootLayer = new AimIndicator();
        shooter.addActor(aimIndicator);
        energyBar = root.powerPanel = shooter.powerMeter;

        hud = boosterPanel = root.boosterPanel = new BoosterPanel();
        root.addActor(boosterPanel);
        goalUI = rowState = new CatRow();
        root.addActor(goalUI);
        hudOverlay = new DangerPanel();
        root.addActor(hudOverlay);
        tutorial = TutorialManager.getInstance();

        Group screen = ScreenManager.getInstance().playingUI;
        screen.addActorAt(0, root);
        Vector2 center = screen.stageToLocalCoordinates(new Vector2(0, 0));
        root.setPosition(center.x, center.y);
    }

    public static GameContext get() {
        return instance;
    }

    public static GameContext getInstance() {
        return instance;
    }

    public static GameContext current() {
        return instance;
    }

    public static Scene getStage() {
        return instance.root;
    }

    // region delays: on the stage's ui layer, so they run on while the scene is paused or cleared
    public static void schedule(float seconds, Runnable action) {
        StageManager.getInstance().runAfterDelay(seconds, action);
    }

    public static void runDelayed(float seconds, Runnable action) {
        schedule(seconds, action);
    }

    public static void runAfter(float seconds, Runnable action) {
        schedule(seconds, action);
    }

    public static void runAfterDelay(float seconds, Runnable action) {
        schedule(seconds, action);
    }

    public static void delay(float seconds, Runnable action) {
        schedule(seconds, action);
    }
    // endregion

    /** The game screen is the one shown. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** A popup over the level (the item shop) holds the input. */
    public void setInputBlocked(boolean blocked) {
        this.inputBlocked = blocked;
    }

    /** Whether the aim input takes touches. */
    public void setInputMode(Touchable touchable) {
        aimIndicator.setTouchable(touchable);
    }

    /** Before the next level: the last level's pets and aim go. */
    public void clearBoard() {
        world.clearChildren();
        aimIndicator.setTarget(null);
    }
}
