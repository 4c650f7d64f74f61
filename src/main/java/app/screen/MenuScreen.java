/*
 * Shows the title menu, with a pulsing play button, a level shortcut, endless mode, rating, and
 * music and sound toggles. The play button hides this screen, then either finishes the first login
 * or opens the level map and runs its intro. The level shortcut and its caption follow the highest
 * saved level. The music and sound icons change on SETTING_CHANGED events, and the logo intro
 * hides the skeleton while its appear animation starts.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import extend.save.GameSetting;
import extend.save.user.UserData;

import app.input.BackHandler;
import app.navigation.ScreenManager;
import app.i18n.LanguageManager;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.util.SkeletonActor;
import app.util.ScreenUtil;
import app.booster2.endless.EndlessMode;

import engine.core.ui.BaseScreen;
import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;

public class MenuScreen extends BaseScreen implements EventListener, BackHandler {

	public UiButton levelButton;

	public Actor playButton;

	public Image musicButton;

	public Image soundButton;

	public SkeletonActor logoSkeleton;

	@Override
	public Action getShowAction() {
		return ScreenUtil.showTransition();
	}

	@Override
	public Action getHideAction() {
		return ScreenUtil.hideTransition();
	}

	/**
	 * The screen hides first in both branches; the map intro runs through the callback given to
	 * showLevelUI.
	 */
	private void onPlay() {
		hide();

		if (UserData.get().firstLoginGamePlay) {
			finishFirstLogin();

		} else ScreenManager.getInstance().showLevelUI(false, () -> ScreenManager.getInstance().mapUI.playIntro());
	}

	/**
	 * The logo is shown and hidden by scaling the skeleton's root bone to 1 or 0 instead of
	 * changing the actor's visibility.
	 */
	private void showLogo() {
		logoSkeleton.getActor().getSkeleton().getRootBone().setScale(1);
	}

	private void hideLogo() {
		logoSkeleton.getActor().getSkeleton().getRootBone().setScale(0);
	}

	private void playLogoAppear() {
		logoSkeleton.playOnce(0, "appear");
	}

	@Override
	public void buildUi() {
		super.buildUi();

		UiFactory.image("Backround_1").addTo(this).fillParent().pos(0, 0);
		UiFactory.particle("menuBackground.p").addTo(this);

		// The logo loops "idle" on track 0; playLogoAppear later plays "appear" once on the same
		// track.
		logoSkeleton = new SkeletonActor("LOGO.skel")
				.addTo(this)
				.setSkin("default")
				.setAnimation(0, "idle", true)
				.pos(0, 140)
				.scale(1);

		playButton = UiFactory
				.button("Btn_play")
				.addTo(this)
				.pos(0, -50)
				.onClick(() -> onPlay())
				.get();

		// Hidden at build time; its caption is set in refresh, and it opens the highest reached
		// level through the lock check in openLevel.
		levelButton = UiFactory
				.textButton("Btn_green",
						"LEVEL 1",
						"font_white")
				.addTo(this)
				.id("btnLevel")
				.pos(0, -210)
				.onClick(() -> LevelMapScreen.openLevel(UserData.get().maxLevel))
				.visible(false)
				.get();

		UiButton endlessBtn;

		endlessBtn = UiFactory
				.fontTextButton("btn_endless_",
						"ENDLESS",
						Fonts.buttonFont)
				.addTo(this)
				.visible(true)
				.centerOn(levelButton)
				.moveBy(10, 0)
				.onClick(() -> EndlessMode.get().start())
				.get();
		// The label moves by (-15, -6) inside the button and shrinks to 0.6 scale.
		UiFactory.of(endlessBtn.label).fontScale(0.6f).moveBy(-15, -6);

		final float y = -370;

		UiFactory
				.button("icon_star")
				.addTo(this)
				.pos(0, y)
				.onClick(() -> ScreenManager.getInstance().ratingUI.show());

		musicButton = UiFactory
				.button("icon_sound_on")
				.addTo(this).pos(-160, y)
				.onClick(() -> GameSetting.get().changeMusic())
				.get();

		soundButton = UiFactory
				.button("icon_sound_on")
				.addTo(this)
				.pos(+160, y)
				.onClick(() -> GameSetting.get().changeSound())
				.get();

		// The play button pulses for ever, growing to 1.1 over one second and shrinking back over
		// the next.
		UiFactory.of(playButton).action(
				Actions.forever(
						Actions.sequence(
								Actions.scaleTo(1.1f, 1.1f, 1),
								Actions.scaleTo(1, 1, 1))));

		EventBus.register(this, EventType.SETTING_CHANGED);
	}

	@Override
	public void refresh() {
		levelButton.label.setText(LanguageManager.getInstance().translate("LEVEL") + " " + UserData.get().maxLevel);
	}

	/**
	 * Each toggle swaps its icon to match the setting after it changes.
	 */
	@Override
	public void onEvent(final Event e) {
		switch (e.type) {
		case SETTING_CHANGED:
			UiFactory.of(musicButton)
					 .drawable(GameSetting.get().isMusic ? "icon_music_on_" : "icon_music_off");
			UiFactory.of(soundButton)
					 .drawable(GameSetting.get().isSound ? "icon_sound_on" : "icon_sound_off");
			break;
		}
	}

	@Override
	public void onBack() {
	}

	/**
	 * The first-login flag is cleared inside the save callback, after level 1 has been recorded.
	 */
	public final void finishFirstLogin() {
		LevelRewardPopup.saveLevel(1);
		UserData.get().save(() -> UserData.get().firstLoginGamePlay = false);
	}

	/**
	 * The logo stays at scale 0 for 0.5 s; "appear" then starts, and the logo is shown 0.05 s
	 * later.
	 */
	public void playLogoIntro() {
		logoSkeleton.getActor().addAction(Actions.sequence(
				Actions.run(() -> hideLogo()),
				Actions.delay(0.5f),
				Actions.run(() -> playLogoAppear()),
				Actions.delay(0.05f),
				Actions.run(() -> showLogo())));
	}
}
