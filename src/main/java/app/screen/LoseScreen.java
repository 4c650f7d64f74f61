/*
 * Game-over popup that fills the screen, shows the current level and score, and loops one of
 * several lose animations picked at random. playRandomLose fills the labels and picks the
 * animation, and it needs buildUi to have run, since it uses the labels and skeleton made there.
 * The home button returns to the menu, the back button closes the popup and restarts the level,
 * and the system back key is ignored.
 */
package app.screen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.input.BackHandler;
import app.game.GameController;
import app.game.ScoreManager;
import app.util.ScreenUtil;
import app.util.SkeletonActor;
import app.navigation.ScreenManager;
import app.util.UiUtil;

import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;
import engine.core.util.ColorUtil;

/**
 * Game-over popup shown when the level fails. Displays the level, the score
 * and a randomly chosen lose animation, with home and retry buttons.
 */
public class LoseScreen extends BasePopup implements BackHandler {

    public Label levelLabel;
    public Label scoreLabel;
    public Actor backButton;
    public SkeletonActor loseSkeleton;

    /**
     * Closes first, then restarts the level and clears the UI through UiUtil.clearAll.
     */
    private void onBackClick() {
        close();
        GameController.getInstance().startLevel();
        UiUtil.clearAll();
    }

    /**
     * Scheduled from case 2 of playRandomLose; this and playLose4 run as steps of one action
     * sequence.
     */
    private void playLose3() {
        loseSkeleton.setAnimation(0, "lose3", true);
    }

    private void playLose4() {
        loseSkeleton.setAnimation(0, "lose4", true);
    }

    @Override
    public Action getShowAction() {
        return ScreenUtil.popupIn();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.popupOut();
    }

    @Override
    public void onBack() {
        // The back key is ignored.
    }

    @Override
    public void buildUi() {
        super.buildUi();

        UiFactory.image("Backround_1")
                .fillScreen()
                .parent(this)
                .build();

        // Starts on "lose1" so the skeleton shows an animation before playRandomLose picks one.
        loseSkeleton = new SkeletonActor("popup.skel")
                .parent(this)
                .setAnimation(0, "lose1", true)
                .scale(1.0f)
                .configure(actor -> actor.moveBy(0, -400));

        levelLabel = UiFactory.label("LEVEL")
                .parent(this)
                .color(ColorUtil.parse("865652"))
                .position(0, 430)
                .build();

        Actor homeBtn = UiFactory.iconButton("Btn_home")
                .parent(this)
                .position(-120, -470)
                .onClick(() -> {
                    ScreenManager.getInstance().showMenuUI();
                    UiUtil.clearAll();
                })
                .build();

        backButton = UiFactory.iconButton("Btn_back")
                .parent(this)
                .centerOn(homeBtn)
                .onClick(this::onBackClick)
                .build();

        UiFactory.label("SCORE")
                .parent(this)
                .color(ColorUtil.parse("3c3c3c"))
                .position(0, 330)
                .fontScale(0.7f)
                .build();

        scoreLabel = UiFactory.label("1000")
                .parent(this)
                .position(0, 290)
                .fontScale(1f)
                .build();

        ScreenUtil.setupScreen(this);
    }

    public LoseScreen playRandomLose() {
        // The level id comes from the controller's current level and the score from ScoreManager,
        // both read at call time.
        levelLabel.setText("LEVEL " + GameController.getInstance().level.levelId);
        scoreLabel.setText("" + ScoreManager.instance.score);

        // A 0.5-second default mix blends each switch between lose animations, including the lose3
        // to lose4 change.
        loseSkeleton.getActor().getAnimationState().getData().setDefaultMix(0.5f);
        // Cancels a lose3/lose4 sequence left from an earlier call, so it cannot switch the
        // animation later.
        loseSkeleton.getActor().clearActions();

        // MathUtils.random includes both bounds, so each of 0, 1 and 2 can be picked.
        switch (MathUtils.random(0, 2)) {
            case 0: {
                loseSkeleton.setAnimation(0, "lose1", true);
                break;
            }
            case 1: {
                loseSkeleton.setAnimation(0, "lose2", true);
                break;
            }
            case 2: {
                // lose3 loops for three seconds, then lose4 takes over and loops.
                loseSkeleton.getActor().addAction(Actions.sequence(
                        Actions.run(this::playLose3),
                        Actions.delay(3),
                        Actions.run(this::playLose4)
                ));
                break;
            }
        }

        return this;
    }

}
