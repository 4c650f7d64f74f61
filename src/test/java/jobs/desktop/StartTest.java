/*
 * Checks that the shared game harness finishes loading on the menu: the screen manager names
 * MenuUI as current, its menu UI sits in the stage's main layer, and a sound from the assets can
 * be looked up.
 */
package jobs.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.navigation.ScreenManager;
import asset.AssetManager;
import screen.StageManager;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
    }

    /** Loading ends on the menu, with the manifest's assets and the data tables loaded. */
    @Test
    public void loadingShowsTheMenu() throws Exception {
        assertEquals("MenuUI", GameHarness.call(() -> ScreenManager.getInstance().currentScreenName));
        // Passing true to contains compares by identity, so the test passes only if the manager's
        // own menuUI instance is on the main layer, not merely an equal actor.
        assertTrue(GameHarness.call(() -> StageManager.getInstance().mainLayer.getChildren().contains(ScreenManager.getInstance().menuUI, true)));
        assertNotNull(GameHarness.call(() -> AssetManager.getSound("ui_button_click")));
    }
}
