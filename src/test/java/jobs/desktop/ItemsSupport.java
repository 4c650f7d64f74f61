package jobs.desktop;

import java.util.function.Predicate;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.booster2.GameContext;
import app.game.GameController;
import app.navigation.ScreenManager;
import asset.AssetManager;
import extend.save.user.UserData;

/** Steps shared by the booster, pause, endless and tutorial tests. */
final class ItemsSupport {
    private ItemsSupport() {
    }

    /** Aims from the front ball towards (dx, dy) and lets go: the shooter posts SHOOT. */
    static void shoot(float dx, float dy) throws Exception {
        PlayTest.waitAim();
        GameHarness.run(() -> {
            PlayTest.press(dx, dy);
            PlayTest.release();
        });
    }

    static Actor find(Actor root, Predicate<Actor> test) {
        if (test.test(root)) return root;
        if (root instanceof Group group) {
            for (Actor child : group.getChildren()) {
                Actor found = find(child, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Predicate<Actor> region(String name) {
        return a -> a instanceof Image i && i.getDrawable() instanceof TextureRegionDrawable d
                && d.getRegion() == AssetManager.getTextureRegion(name);
    }

    static Predicate<Actor> text(String text) {
        return a -> a instanceof Label l && l.getText().toString().equals(text);
    }

    /** Plays the given level as the current one, with maxLevel the player's furthest level. */
    static void playLevel(int level, int maxLevel) throws Exception {
        long before = GameController.getInstance().startTime;
        GameHarness.run(() -> {
            UserData.get().curLevel = level;
            UserData.get().maxLevel = maxLevel;
            ScreenManager.getInstance().showPlayingUI();
        });
        GameHarness.waitUntil(10, () -> GameController.getInstance().startTime != before
                && GameContext.get().shooter.currentBall() != null && GameContext.get().shooter.balls[1] != null);
        GameHarness.idle(0.5f);
    }

    /** Back to the menu, where the next test class expects the game. */
    static void toMenu() throws Exception {
        GameHarness.run(() -> ScreenManager.getInstance().showMenuUI());
        GameHarness.waitUntil(5, () -> ScreenManager.getInstance().menuUI.getStage() != null);
    }
}
