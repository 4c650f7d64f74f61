/*
 * Shows a full-screen background with a "LOADING" label whose dots cycle, then removes itself half
 * a second after each show. Its show and hide actions do nothing, so it appears and disappears at
 * once.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.util.TimerUtil;

import screen.StageManager;

import engine.core.ui.UiFactory;
import engine.core.ui.BaseScreen;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Full-screen loading splash. Displays a background image with an animated
 * "LOADING..." label and removes itself half a second after being shown.
 */
public class LoadingScreen extends BaseScreen {

    public LoadingScreen() {
        // Attaches the screen directly to the stage root.
        super(StageManager.getInstance().getStage().getRoot());
    }

    public static void animateLoading(Label label) {
        label.setText("LOADING");

        // Mutable counter the timer lambda can change, since captured locals must be effectively
        // final.
        AtomicInteger dotCount = new AtomicInteger();
        label.addAction(TimerUtil.every(0.1f, () -> {
            // The count steps 1, 2, 3 and then wraps to 0, so successive 0.1-second ticks show
            // "LOADING.", "LOADING..", "LOADING..." and then plain "LOADING".
            dotCount.getAndIncrement();
            if (dotCount.get() > 3) {
                dotCount.set(0);
            }

            String s = "LOADING";
            for (int i = 0; i < dotCount.get(); i++) {
                s += ".";
            }
            label.setText(s);
        }));
    }

    @Override
    public Action getShowAction() {
        return Actions.run(() -> {
        });
    }

    @Override
    public Action getHideAction() {
        return Actions.run(() -> {
        });
    }

    @Override
    public void buildUi() {
        UiFactory.image("Backround_1")
                .parent(this)
                .fillScreen()
                .build();

        animateLoading((Label) UiFactory.fontLabel("", Fonts.strokeFont)
                .parent(this)
                .build());
    }

    @Override
    public void onShow() {
        // The content's actions are cleared before the delay is added, so a repeated show restarts
        // the half-second wait rather than stacking a second removal.
        super.onShow();
        // Remove the splash after half a second on screen.
        UiFactory.wrap(this.content)
                .clearActions()
                .action(Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.run(this::onLoadFinished)
                ));
    }

    private void onLoadFinished() {
        remove();
    }

}
