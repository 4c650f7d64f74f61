package app.event;

/**
 * Every message the game sends. The comment names the payload where there is one.
 */
public enum EventType {
    SETTING_CHANGED,
    LANGUAGE_CHANGED,
    MONEY_UPDATED,
    REWARD_COLLECTED,
    LEVEL_START,
    END_TURN,
    /** HexPolygon: the target hex and the flight path. */
    SHOOT,
    /** Float: the launcher angle in degrees. */
    GUN_ROTATE,
    /** Boolean: whether the shooter takes input. */
    SET_SHOOTABLE,
    BALL_COUNT_UPDATED,
    BALL_COUNT_EXPLOSE,
    /** Boolean: whether anything exploded this turn. */
    EXPLOSE_IN_TURN,
    MULTI_BALLS_EXPLOSE,
    /** Ball: the ball that popped. */
    BALL_EXPLOSE,
    /** Ball: the ball that fell off the screen. */
    BALL_FALL,
    BALL_RESCUE_EXPLOSE,
    GAME_WIN,
    GAME_OVER,
    GAME_RESUME,
    /** Booster: the booster to apply at the next level start. */
    ON_BOOSTER,
    USE_ITEM,
    POWER_FULL_CHARGE,
    SCORE_UPDATED
}
