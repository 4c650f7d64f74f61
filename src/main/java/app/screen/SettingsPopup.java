package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import extend.save.GameSetting;

import app.input.BackHandler;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.game.GameController;
import app.booster2.GameContext;
import app.navigation.ScreenManager;
import app.screen.widget.PopupDialog;
import app.game.play.tutorial.TutorialManager;
import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;
import app.util.ScreenUtil;

/**
 * Pause menu shown over gameplay, with resume, home, close, and music and sound toggles. The
 * toggle clicks only flip GameSetting values. The icons change when SETTING_CHANGED arrives in
 * onEvent, which picks each region from the current flags. Every hide lowers GameContext's paused
 * flag, undoing what GameScreen's pause button raised.
 */
public class SettingsPopup extends BasePopup implements EventListener, BackHandler {
    public Actor closeButton;
    public Image soundIcon;
    public Image musicIcon;

    @Override
    public Action getHideAction() {
        return ScreenUtil.popupOut();
    }

    @Override
    public Action getShowAction() {
        return ScreenUtil.popupIn();
    }

    @Override
    public void hide() {
        super.hide();
        // Runs after the base hide on every dismissal path, whether close, home or resume.
        GameContext.getInstance().setPaused(false);
    }

    @Override
    public void buildUi() {
        super.buildUi();
        PopupDialog popup = UiFactory.wrap(PopupDialog.create().addLabel("PAUSE"))
                .parent(this)
                .build();

        Actor backButton = UiFactory.button("Btn_back")
                .parent(this)
                .position(0, 70)
                .onClick(() -> this.resumeOrExit())
                .build();

        // Home closes this popup before asking ScreenManager to show the level UI with false and
        // null.
        Actor homeButton =        UiFactory.button("Btn_home")
                .parent(this)
                .position(0, -30)
                .onClick(() -> { close(); ScreenManager.getInstance().showLevelUI(false,null); })
                .build();

        musicIcon = UiFactory.iconButton("icon_music_on_")
                .parent(this)
                .position(-70, -140)
                .onClick(() -> GameSetting.get().changeMusic())
                .build();

        soundIcon = UiFactory.iconButton("icon_sound_on")
                .parent(this)
                .rightOf(musicIcon)
                .onClick(() -> GameSetting.get().changeSound())
                .build();

        this.closeButton = UiFactory.wrap(popup.closeButton)
                .onClick(this::close)
                .build();

        // Registration happens after both icons exist, so the handler never sees them unset.
        EventBus.register(this, EventType.SETTING_CHANGED);

        ScreenUtil.bindClickables(this, closeButton, backButton, homeButton, musicIcon, soundIcon);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case SETTING_CHANGED:
                // Region names follow the live setting flags: "_on" variants when enabled, "_off"
                // otherwise.
                UiFactory.wrap(musicIcon).setRegion(GameSetting.get().isMusic ? "icon_music_on_" : "icon_music_off");
                UiFactory.wrap(soundIcon).setRegion(GameSetting.get().isSound ? "icon_sound_on" : "icon_sound_off");
                break;
        }
    }

    /**
     * Closes first, then in normal mode starts the tutorial; any other mode calls
     * GameController.startLevel instead.
     */
    private void resumeOrExit() {
        this.close();
        if (GameController.getInstance().isNormalMode()) {
            TutorialManager.getInstance().startTutorial();
        } else {
            GameController.getInstance().startLevel();
        }
    }
    @Override
    public void onBack() {
    }
}
