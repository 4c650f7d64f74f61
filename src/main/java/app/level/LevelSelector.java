package app.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;

import extend.save.user.UserData;

import app.game.GameController;

import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.Toast;

/**
 * Row of PREV / NEXT buttons used to change the current level. The A key
 * goes to the previous level and the D key to the next one. After a change
 * the level is restarted and a toast shows the new level.
 */
public class LevelSelector extends UiGroup {

    public LevelSelector() {
        UiFactory.textButton("Btn_green", "PREV (A)", "font_white")
                .scale(0.7f)
                .parent(this)
                .position(30, -630)
                .onClick(this::onPrevClick)
                .build();

        UiFactory.textButton("Btn_green", "NEXT (D)", "font_white")
                .scale(0.7f)
                .parent(this)
                .position(250, -630)
                .onClick(this::onNextClick)
                .build();

        // act returns false, so this action never completes and the A and D keys are checked again
        // on every act call.
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (Gdx.input.isKeyJustPressed(Input.Keys.A)) {
                    prevLevel();
                } else if (Gdx.input.isKeyJustPressed(Input.Keys.D)) {
                    nextLevel();
                }
                return false;
            }
        });
    }

    private void onPrevClick() {
        prevLevel();
    }

    private void onNextClick() {
        nextLevel();
    }

    public void nextLevel() {
        UserData.get().curLevel++;
        refreshLevel();
    }

    public void prevLevel() {
        UserData.get().curLevel--;
        refreshLevel();
    }

    /**
     * Clamps to at least 1 before the toast and the restart read the level: prevLevel on level 1
     * gives 0, which is stored back as 1. No upper bound is applied here.
     */
    public void refreshLevel() {
        UserData.get().curLevel = Math.max(UserData.get().curLevel, 1);
        Toast.show("LEVEL " + UserData.get().curLevel);
        GameController.getInstance().startLevel();
    }
}
