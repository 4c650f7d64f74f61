package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.event.EventType;
import app.event.EventListener;
import app.event.EventBus;
import app.game.ball.Ball;
import app.game.GameController;
import app.sound.SoundManager;
import app.util.ScreenUtil;
import app.booster2.GameContext;
import app.goal.Goal;
import app.settings.AppSettings;

import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;
import app.event.Event;

/**
 * Banner giới thiệu mục tiêu khi level bắt đầu.
 */
public class LevelStartScreen extends BasePopup implements EventListener {

    public Actor goalIcon;
    public Label goalCountLabel;

    @Override
    public Action getShowAction() {
        return ScreenUtil.defaultShow();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.defaultHide();
    }

    @Override
    public void buildUi() {
        super.buildUi();

        UiFactory.image("bar_target").addTo(this).moveBy(0, -23);

        goalCountLabel = UiFactory.styledLabel("1", Fonts.strokeFont).addTo(this).centerAt(30, -40).labelAlign(Align.left).fontScale(1).get();
        Ball ball = Ball.getInstance();
        ball.setMode(1);
        ball.update();

        ScreenUtil.setup(this);

        // The subscription is made once, in build. onEvent acts on LEVEL_START only.
        EventBus.subscribe(this, EventType.LEVEL_START);
    }

    @Override
    public void onEvent(Event event) {
        // With hideGoalBanner on, or in normal mode, the event is ignored and the banner does not
        // appear.
        if (AppSettings.getInstance().hideGoalBanner) {
            return;
        }
        if (GameController.getInstance().isNormalMode()) {
            return;
        }
        switch (event.type) {
            case LEVEL_START:
                // Chờ 2s rồi chạy intro
                GameContext.delay(2, this::playIntro);
                break;
            default:
                break;
        }
    }

    /**
     * Phát âm thanh, hiện mục tiêu, lắc icon; 1s sau đóng banner.
     */
    private void playIntro() {
        SoundManager.getInstance().popupLevelTargetSound.play();
        showGoal(GameController.getInstance().rules);
        addAction(Actions.delay(1, Actions.run(this::hideBanner)));

        UiFactory.of(goalIcon).clearActions()
                .origin(Align.center)
                .action(Actions.sequence(Actions.delay(0.5f),
                        Actions.parallel(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.2f), Actions.scaleBy(-0.2f, -0.2f, 0.2f)),
                                Actions.sequence(Actions.rotateBy(20, 0.2f), Actions.rotateBy(-20, 0.2f)))));
    }

    private void hideBanner() {
        hide();
    }

    public void showGoal(Goal rule) {
        // This is the same guard as in onEvent, so a direct call also does nothing while
        // hideGoalBanner is on.
        if (AppSettings.getInstance().hideGoalBanner) {
            return;
        }
        // The number shows the goal total, e.g. total 30 shows "x30".
        goalCountLabel.setText("x" + rule.getTotal());
        // The previous icon is removed before a new one is added, so repeated intros do not stack
        // icons. goalIcon is null until the first call.
        if (goalIcon != null) {
            goalIcon.remove();
        }
        Group group = UiFactory.group().addTo(this).transform(true).centerAt(-50, 0).get();
        goalIcon = UiFactory.of(rule.getIcon()).addTo(group).moveBy(20, -10).get();
        goalCountLabel.toFront();
        show();
    }
}
