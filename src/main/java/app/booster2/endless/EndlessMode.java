package app.booster2.endless;

import com.badlogic.gdx.math.MathUtils;

import extend.gameplay.model.Level;
import extend.save.user.UserData;

import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.game.GameController;
import app.goal.EndlessGoal;
import app.navigation.ScreenManager;

/**
 * Endless play, from the menu's ENDLESS button or as a challenge from the map's special popup: a
 * board of random colours scored by EndlessGoal. A game over offers the revive popup; the end of
 * a run shows the score (EndPopup), or in a challenge the fail popup, and reaching a challenge's
 * target score wins its rewards (WinPopup, then ClaimRewardPopup).
 */
public class EndlessMode implements EventListener {
    /** Score that fills the bar in endless play without a challenge. */
    public static final int ENDLESS_TARGET = 5000;
    /** The board is drawn from ball ids 1 to COLOR_COUNT. */
    public static final int COLOR_COUNT = 5;

    private static EndlessMode instance;

    /** Rewards of the running challenge ("i3_1,i1_1,i4_1"), null in plain endless play. */
    public String challengeRewards;
    private int targetScore = ENDLESS_TARGET;
    private boolean pending;
    private boolean active;
    private boolean won;

    public static EndlessMode get() {
        if (instance == null) {
            instance = new EndlessMode();
        }
        return instance;
    }

    private EndlessMode() {
        EventBus.register(this, EventType.END_TURN);
    }

    /** Starts a new endless board. */
    public void start() {
        challengeRewards = null;
        targetScore = ENDLESS_TARGET;
        play();
    }

    /** Starts a new endless board from scratch (the end popup's replay, or before a challenge). */
    public void resetGame() {
        start();
    }

    /** An endless board that wins the rewards once the score reaches targetScore. */
    public void startChallenge(String rewards, int targetScore) {
        challengeRewards = rewards;
        this.targetScore = targetScore;
        play();
    }

    private void play() {
        if (pending) return;
        pending = true;
        ScreenManager.getInstance().showPlayingUI();
    }

    /**
     * The level GameController.startLevel plays: a new endless board after start or
     * startChallenge, otherwise the player's current level.
     */
    public Level loadLevel() {
        active = pending;
        pending = false;
        won = false;
        if (!active) {
            // A NORMAL level is won at its score target, the level file's starTarget.
            Level level = Level.load(UserData.get().curLevel);
            EndlessGoal.getInstance().setValue(level.starTarget);
            return level;
        }
        EndlessGoal.getInstance().setValue(targetScore);
        // The built-in grid, with the player's level as id, so boosters and panels match their
        // progress; its cells get random colours.
        Level board = Level.defaultLevel(UserData.get().maxLevel);
        for (String[] row : board.ballIds) {
            for (int i = 0; i < row.length; i++) {
                row[i] = "" + MathUtils.random(1, COLOR_COUNT);
            }
        }
        return board;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isChallengeMode() {
        return active && challengeRewards != null;
    }

    /** The game-over offer: the revive popup in endless play, the extra-moves popup in a level. */
    public void showGameOver() {
        if (!active) {
            ScreenManager.getInstance().watchAdResumeUI.show();
        } else if (!won) {
            ScreenManager.getInstance().revivePopup.show();
        }
    }

    /** Gives the balls of a revive and plays on. */
    public void revive() {
        EventBus.post(EventType.GAME_RESUME);
    }

    @Override
    public void onEvent(Event event) {
        // A challenge is won at the end of the turn that reaches its target; the game ends there,
        // before GameController's end check prepares the next shot.
        if (event.type == EventType.END_TURN && isChallengeMode() && !won
                && EndlessGoal.getInstance().getCount() >= targetScore) {
            won = true;
            GameController.getInstance().gameEnded = true;
            ScreenManager.getInstance().winPopup.playWinSequence().show();
        }
    }
}
