/*
 * Plays levels through the shared harness and checks the new-ball popup that the tutorials use. On
 * a level's first play the popup appears after the tutorial delay, with the expected title and
 * either a message or a ball icon, and closes on its tick button. When level 3 is played again, no
 * popup appears. After all tests the class returns the game to the menu.
 */
package jobs.desktop;

import static jobs.desktop.ItemsSupport.find;
import static jobs.desktop.ItemsSupport.playLevel;
import static jobs.desktop.ItemsSupport.region;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.game.play.tutorial.TutorialManager;
import app.logic.popup.NewBallPopup;
import app.navigation.ScreenManager;

public class TutorialTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
    }

    @AfterClass
    public static void leave() throws Exception {
        ItemsSupport.toMenu();
    }

    /**
     * The item tutorial and the new-ball tutorial both use the screen manager's one newBallUI, so
     * every check reads whatever that popup shows at the time.
     */
    private static NewBallPopup popup() {
        return ScreenManager.getInstance().newBallUI;
    }

    /** A level's first play shows its tutorial row (an item, or a new ball kind); a replay shows none. */
    @Test
    public void tutorialsShowAtTheirLevels() throws Exception {
        playLevel(3, 3);
        // The popup comes only after TutorialManager.TUTORIAL_DELAY, so the wait allows that delay
        // plus a margin of 2.
        GameHarness.waitUntil(TutorialManager.TUTORIAL_DELAY + 2, () -> popup().hasParent());
        assertEquals("BOMB", GameHarness.call(() -> popup().dialog.label.getText().toString()));
        assertEquals("Bomb: blows up the bubbles around it", GameHarness.call(() -> popup().message.getText().toString()));
        GameHarness.idle(0.5f);
        GameHarness.tap(GameHarness.call(() -> find(popup(), region("Btn_tick"))));
        // The popup must be detached before the next level starts; otherwise the next hasParent
        // wait would pass at once on this same popup.
        GameHarness.waitUntil(2, () -> !popup().hasParent());

        playLevel(12, 12);
        GameHarness.waitUntil(TutorialManager.TUTORIAL_DELAY + 2, () -> popup().hasParent());
        assertEquals("NEW BALL", GameHarness.call(() -> popup().dialog.label.getText().toString()));
        assertNotNull(GameHarness.call(() -> find(popup().icon, region("ball_cyan"))));
        GameHarness.tap(GameHarness.call(() -> find(popup(), region("Btn_tick"))));
        GameHarness.waitUntil(2, () -> !popup().hasParent());

        playLevel(3, 16);
        // This idles a fixed time past the delay instead of waiting on a condition, because the
        // check is that the popup stays absent.
        GameHarness.idle(TutorialManager.TUTORIAL_DELAY + 0.5f);
        assertFalse(GameHarness.call(() -> popup().hasParent()));
    }
}
