package app.booster2;

import com.badlogic.gdx.math.Vector2;

/**
 * Fixed numbers of the game. Positions are stage coordinates: the camera looks at (0, 0), so the
 * 720 x 1280 world spans x -360..360 and y -640..640.
 */
public class BoardConfig {
    // region board geometry
    public static final float ballRadius = 32;
    /** Hex radius that makes balls of ballRadius touch: 2 * ballRadius / sqrt(3). */
    public static final float hexSize = (float) (2 * ballRadius / Math.sqrt(3));
    /** Cells in an even row; odd rows hold one less. 11 balls of 64 fill the 720 wide screen. */
    public static final int rowLength = 11;
    /** Slots of the top row the ruby cats sit in. */
    public static final int columns = rowLength;
    public static final int catCount = columns;
    /** Centre of hex (0, 0), the leftmost ball of the top row. */
    public static final Vector2 origin = new Vector2(-(rowLength - 1) * ballRadius, 300);
    public static final Vector2 launcherPosition = new Vector2(0, -470);
    public static final Vector2 shibaPosition = new Vector2(-150, -420);
    public static final float dogY = -40;
    /** Where effects and items converge, just above the launcher. */
    public static final Vector2 center = new Vector2(0, -420);
    public static final Vector2 spawnPoint = new Vector2(0, -420);
    /** Half size of the box around the spin pivot that balls fall out of while the board turns. */
    public static final float boundaryX = 360, boundaryY = 560;
    // endregion

    // region play
    public static final float maxAngle = 30;
    /** Seconds per segment of a shot's path. */
    public static final float moveDuration = 0.2f;
    /** Delay per cell of distance when an item clears cells. */
    public static final float tileDelay = 0.05f;
    public static final float ballSpeed = 1500;
    /** Balls removed in one turn that make the shiba cheer. */
    public static final int explosionTrigger = 6;
    /** Balls given by "GET MORE 10 MOVES". */
    public static final int resumeBallCount = 10;
    /** Balls left when the shiba gets scared (the "5 left" warning). */
    public static final int lowBallCount = 5;
    /** Turns that fill the energy bar. */
    public static final int maxCharge = 10;
    public static final int defaultBallCount = 30;
    public static final int defaultStarTarget = 3;
    // endregion

    // region progression
    public static final int levelCount = 16;
    /** From this level the old dog and the energy bar show; on it the skill always gives a bomb. */
    public static final int bombUnlockLevel = 3;
    public static final int luckySpinLevel = 4;
    public static final int seasonLevel = 6;
    public static final int ratePopupLevel = 5;
    public static final boolean shopEnabled = true;
    public static final boolean skinEnabled = true;
    /** Season length in seconds (TimeUtil.diff): a week. */
    public static final double seasonDuration = 7 * 24 * 60 * 60;
    /** Shortest pause after which resuming shows the app-open ad. */
    public static final long minResumeMillis = 30_000;
    /** Items granted by one purchase in the item shop. */
    public static final int SHOP = 1;
    // endregion
}
