/*
 * Keeps the score and combo for a level, driven by events. LEVEL_START zeroes both, and each
 * BALL_EXPLOSE adds 10 plus twice the combo and shows a popup on that ball. EXPLOSE_IN_TURN raises
 * the combo after a turn with an explosion and zeroes it after one without.
 */
package app.game;

import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.game.ball.Ball;
import app.brarato.BallEffects;

public class ScoreManager implements EventListener {
    /**
     * Assigned by the constructor, so it points at the most recently created manager.
     */
    public static ScoreManager instance;

    public int score;

    public int combo;

    public String[] praiseWords = {
            "good", "great",
            "excellent",
            "unbelievable"
    };
    public int[] comboThresholds = {3, 5, 7, 9};

    public ScoreManager() {
        instance = this;

        EventBus.register(this,
                EventType.LEVEL_START,
                EventType.BALL_EXPLOSE,
                EventType.BALL_FALL,
                EventType.EXPLOSE_IN_TURN
        );
    }

    public int calcBallScore() {
        // With a combo of 3, each exploded ball scores 3 × 2 + 10 = 16.
        return  combo * 2 + 10;
    }

    public void reset() {
        resetCombo();
        score = 0;
        EventBus.post(EventType.SCORE_UPDATED);
    }

    public void resetCombo() {
        combo = 0;
    }

    public void incrementCombo() {
        combo++;
    }

    public void addScore(int score, Ball ball) {
        this.score += score;
        BallEffects.showPointsPopup(score, ball);
        EventBus.post(EventType.SCORE_UPDATED);
    }

    @Override
    public void onEvent(Event e) {
        switch (e.type) {
            case LEVEL_START -> reset();
            case BALL_EXPLOSE -> {
                addScore(calcBallScore(), (Ball)e.data);
            }
            case EXPLOSE_IN_TURN -> {
                // The event data is the explodeInTurn flag posted by GameController.endTurn.
                Runnable handler = (boolean)e.data ?
                        this::incrementCombo : this::resetCombo;
                handler.run();
            }
        }
    }

}
