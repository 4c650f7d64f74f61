package app.game.play.tutorial;

import extend.logic.dto.TutorialDTO;
import extend.save.user.UserData;

import app.booster2.GameContext;
import app.booster2.endless.EndlessMode;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.game.GameController;
import app.navigation.ScreenManager;

/**
 * Shows the tutorial rows of data/tutorialData.csv in NewBallPopup: at the start of a level that
 * has a row and is played for the first time (not yet cleared), and again on request from the
 * pause popup.
 */
public class TutorialManager implements EventListener {
    /** Seconds after LEVEL_START, so the level's goal banner (LevelStartScreen, 2 s to 3 s) has gone. */
    public static final float TUTORIAL_DELAY = 3.5f;

    private static TutorialManager instance;

    public static TutorialManager getInstance() {
        if (instance == null) {
            instance = new TutorialManager();
        }
        return instance;
    }

    private TutorialManager() {
        EventBus.register(this, EventType.LEVEL_START);
    }

    /** False while a tutorial is on screen. */
    public boolean isReady() {
        return !ScreenManager.getInstance().newBallUI.hasParent();
    }

    /** Shows the tutorial of the level being played, if it has one (endless boards have none). */
    public void startTutorial() {
        TutorialDTO dto = TutorialDTO.getDtoByLevel(GameController.getInstance().level.levelId);
        if (dto != null && !EndlessMode.get().isActive()) {
            ScreenManager.getInstance().newBallUI.setTutorial(dto).show();
        }
    }

    /** Closes a tutorial still open when the level is left or started again. */
    public void reset() {
        ScreenManager.getInstance().newBallUI.hide();
    }

    @Override
    public void onEvent(Event event) {
        if (event.type == EventType.LEVEL_START
                && GameController.getInstance().level.levelId >= UserData.get().maxLevel) {
            GameContext.delay(TUTORIAL_DELAY, this::startTutorial);
        }
    }
}
