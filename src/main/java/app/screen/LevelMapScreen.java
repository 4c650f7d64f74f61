/*
 * Shows the scrolling level map with its surrounding menu panels and keeps both in step with saved
 * progress. buildUi lays out the map, then the panels and buttons, and registers for reward and
 * language events; refresh then recolours every level button, scrolls to the current level and
 * updates the season panel. The flag set by requestUnlockPopup lasts only until the next refresh,
 * which plays the unlock animation and congratulation popups before clearing it. Dragging the map
 * slides the four panels off screen, and releasing the touch slides them back. Each LevelButton
 * opens its level through the shared static openLevel.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import extend.logic.dto.SeasonDTO;
import extend.save.user.UserData;

import app.input.BackHandler;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.save.DailyRewardProgress;
import app.util.SkeletonActor;
import app.util.RewardGranter;
import app.booster2.BoardConfig;
import app.popup.CollectRewardPopup;
import app.screen.widget.PopupFactory;
import app.navigation.ScreenManager;
import app.i18n.LanguageManager;
import app.sound.SoundManager;
import app.settings.AppSettings;
import app.spin.SpinWheelConfig;

import engine.core.ui.BaseScreen;
import engine.core.scene.Sfx;
import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.Toast;
import engine.core.util.ActorUtil;
import engine.core.util.ColorUtil;

public class LevelMapScreen extends BaseScreen implements BackHandler, EventListener {

	/**
	 * Season panel built by buildSeasonPanel, with child groups named "lock" and "unlock" that
	 * refreshLockStates toggles.
	 */
	public Group seasonButton;

	/**
	 * Holds the settings button; slides left by slideDistance while the map is dragged.
	 */
	public Group leftPanel;

	public Group rightPanel;

	public Group topPanel;

	public Group bottomPanel;

	/**
	 * Scrolls the root group built in buildMap; mapContent inside it holds only LevelButton
	 * children, with child index k showing level k + 1.
	 */
	public ScrollPane mapScroll;
	public Group mapContent;
	public Actor settingButton;
	/**
	 * Empty track of the season progress bar; its width is the full length that energyIconB is
	 * scaled against.
	 */
	public Image energyIconA;

	public Image energyIconB;

	public Label seasonTitle;

	public Label seasonIdLabel;

	public Label seasonProgressLabel;

	/**
	 * Makes playIntro run its body at most once for this screen instance.
	 */
	public boolean introPlayed;
	/**
	 * Set by the screen's ClickListener between touch down and touch up and polled each frame by
	 * the panel-sliding action.
	 */
	public boolean isDragging = false;
	/**
	 * Opens a level from any screen. Locked levels are ignored unless the unlockAll setting is on,
	 * and levels marked coming soon get the coming-soon screen instead of the level screen.
	 */
	public static void openLevel(int lvl) {
		if (!RewardGranter.isUnlocked(lvl) && !AppSettings.getInstance().unlockAll) return;

		if (RewardGranter.isComingSoon(lvl)) ScreenManager.getInstance().comingSoonUI.setLevel(lvl).show();
		else ScreenManager.getInstance().levelUI.setLevel(lvl).resetIdle().show();
	}

	/**
	 * Panels rest at (0, 0) and slide this many units outward, each in its own direction, over
	 * slideDuration seconds.
	 */
	public int slideDistance = 300;
	public float slideDuration = 0.3f;

	/**
	 * clearActions stops a slide-out still in progress so the two moves do not fight.
	 */
	public void resetPanels() {
		UiFactory.of(leftPanel).clearActions().action(Actions.moveTo(0, 0, slideDuration));
		UiFactory.of(rightPanel).clearActions().action(Actions.moveTo(0, 0, slideDuration));
		UiFactory.of(topPanel).clearActions().action(Actions.moveTo(0, 0, slideDuration));
		UiFactory.of(bottomPanel).clearActions().action(Actions.moveTo(0, 0, slideDuration));
	}

	public void slidePanelsOut() {
		UiFactory.of(leftPanel).clearActions().action(Actions.moveTo(-slideDistance, 0, slideDuration));
		UiFactory.of(rightPanel).clearActions().action(Actions.moveTo(slideDistance, 0, slideDuration));
		UiFactory.of(bottomPanel).clearActions().action(Actions.moveTo(0, -slideDistance, slideDuration));
		UiFactory.of(topPanel).clearActions().action(Actions.moveTo(0, slideDistance, slideDuration));
	}

	/**
	 * Scrolls so that level lvl's button sits 500 units below the top of the view.
	 */
	public final void scrollToLevel(int lvl) {
		// Clamping keeps the child lookup below in range, for example 0 becomes level 1.
		lvl = MathUtils.clamp(lvl, 1, BoardConfig.levelCount);
		// Layout runs first so that positions and the scroll pane's limits are current before they
		// are read.
		mapScroll.layout();
		Vector2 v = mapContent.getChildren().get(lvl - 1).localToAscendantCoordinates(mapContent, new Vector2());
		// ScrollPane counts scrollY down from the top while actor y counts up from the bottom, so
		// the value is flipped: with content 5000 high and the button at y 1200, scrollY is 5000 −
		// 1200 − 500 = 3300.
		mapScroll.setScrollY(mapScroll.getActor().getHeight() - v.y - 500);
		mapScroll.updateVisualScroll();
	}

	/**
	 * Read by showPendingLevel and showUnlockedPopup and cleared at the end of refresh, so one
	 * request covers a single refresh.
	 */
	public boolean showUnlockPopup = false;

	public void requestUnlockPopup() {
		showUnlockPopup = true;
	}

	/**
	 * Expects btn to contain a descendant named "notify", as made by createEventButton and
	 * buildSeasonPanel.
	 */
	public void setNotifyVisible(Group btn, boolean visible) {
		btn.findActor("notify").setVisible(visible);
	}

	/**
	 * Builds the children back to front: background, map, footer bar, then the controls, so the
	 * panels draw over the map.
	 */
	@Override
	public void buildUi() {
		super.buildUi();

		UiFactory.image("Backround_1").addTo(this).fillParent().get();

		buildMap();

		Actor bar = UiFactory.image("bar_footer")
						   .addTo(this)
						   .fitWidth().get();

		UiFactory.of(bar).size(bar.getWidth(), bar.getHeight()).alignParent(Align.bottom, Align.bottom);

		buildControls();

		// Registering last means that REWARD_COLLECTED and LANGUAGE_CHANGED handlers only run once
		// the season panel and buttons they touch exist.
		EventBus.register(this, EventType.REWARD_COLLECTED, EventType.LANGUAGE_CHANGED);
	}

	@Override
	public void refresh() {
		super.refresh();

		// The cast below relies on addMapLevel being the only thing that adds to mapContent.
		int n = mapContent.getChildren().size;
		int curLevel = UserData.get().curLevel;

		for (int i = 0; i < n; i++) {
			LevelButton lvlBtn = (LevelButton) mapContent.getChild(i);
			lvlBtn.updateState();
		}

		// Each refresh scrolls back to the saved current level, so the map does not keep the last
		// scroll position.
		scrollToLevel(curLevel);
		showPendingLevel();
		refreshSeason();
		updateSeasonInfo();

		// Cleared after showPendingLevel and updateSeasonInfo have read it, so the unlock
		// animation and popups play once per request.
		showUnlockPopup = false;
	}

	@Override
	public void show() {
		super.show();

		SoundManager.getInstance().playMusic(SoundManager.getInstance().menu2Music);

	}

	/**
	 * Does nothing unless requestUnlockPopup was called since the last refresh, or if the level it
	 * checks is coming soon; otherwise it starts playUnlock on a map button.
	 */
	public void showPendingLevel() {
		if (!showUnlockPopup) return;

		int idx = UserData.get().curLevel - 1;
		if (RewardGranter.isComingSoon(idx)) return;

		((LevelButton) mapContent.getChild(idx - 1)).playUnlock();
	}

	public void showSpecialPopup() {
		new CollectRewardPopup().show();
	}

	/**
	 * A reward change only touches the notify badges; a language change redoes the season texts,
	 * badges and lock labels.
	 */
	@Override
	public void onEvent(Event e) {
		switch (e.type) {
		case REWARD_COLLECTED:
			refreshBadges();
			break;
		case LANGUAGE_CHANGED:
			refreshSeason();
			break;
		}
	}

	public void refreshSeason() {
		updateSeasonInfo();
	}

	/**
	 * The red markers follow live state: the spin button shows one while a free spin exists and
	 * the season panel while a season reward can be collected.
	 */
	public final void refreshBadges() {
		setNotifyVisible(luckySpinButton, SpinWheelConfig.instance.hasFreeSpin());
		setNotifyVisible(seasonButton, SeasonPopup.hasCollectableReward());
	}

	/**
	 * While the spin is locked its caption reads "LV." plus the unlock level, for example "LV.5",
	 * instead of the translated name.
	 */
	public final void refreshLockStates() {
		boolean spinUnlocked = RewardGranter.isLuckySpinUnlocked();
		String label = LanguageManager.getInstance().translate("LUCKY_SPIN");
		UiFactory.of(luckySpinButton.findActor("label")).text(!spinUnlocked ? "LV." + BoardConfig.luckySpinLevel : label);

		boolean seasonUnlocked = RewardGranter.isSeasonUnlocked();
		// The season panel takes touches only when unlocked, and exactly one of its "lock" and
		// "unlock" groups is visible.
		UiFactory.of(seasonButton).touchable(seasonUnlocked);
		UiFactory.of(seasonButton.findActor("lock")).visible(!seasonUnlocked);
		UiFactory.of(seasonButton.findActor("unlock")).visible(seasonUnlocked);
	}

	public Group luckySpinButton;

	public Group skinButton;

	/**
	 * Fills the season panel from the current season, then updates badges and lock states, and may
	 * open an unlock congratulation popup.
	 */
	public final void updateSeasonInfo() {
		SeasonDTO season = SeasonPopup.findCurrentSeason();
		// energyIconB is drawn over energyIconA and stretched as a fraction of energyIconA's width
		// to act as the progress fill.
		ActorUtil.setProgress(energyIconB,
								SeasonPopup.getProgress(season),
								energyIconA.getWidth());

		seasonTitle.setText(LanguageManager.getInstance().translate("SEASON").toUpperCase() + " " + UserData.get().seasonGift.seasonCount);
		seasonIdLabel.setText(season.id);
		seasonProgressLabel.setText(SeasonPopup.formatProgress(season));

		refreshBadges();
		refreshLockStates();

		showUnlockedPopup();
	}

	/**
	 * Lays out a winding road of level buttons that repeats every rowHeight units upward.
	 */
	public final void buildMap() {
		mapScroll = UiFactory.scrollPane().addTo(this)
									   .fillParent().debug(false).pos(0, 0).get();

		final float rowHeight = 350.5f;
		// Six positions, one for each level in a repeated row; each pass adds rowHeight to y.
		final float[][] localCurve = {
				{ 430, 430 }, 
				{ 600, 520 }, 
				{ 430, 600 }, 
				{ 240, 600 },
				{ 105, 690 },
				{ 240, 780 }, 
				};

		// Number of rows needed for all levels plus one. For example, 100 levels give 100 / 6 + 1
		// = 17.
		int loopCnt = BoardConfig.levelCount / localCurve.length + 1;
		// The scroll pane holds one root: the road pieces below, the level buttons on top
		Group mapRoot = UiFactory.group().get();
		Group mapRoad = UiFactory.group().addTo(mapRoot).get();
		mapContent = UiFactory.group().addTo(mapRoot).get();

		// The road group is added to the root before mapContent, so the road pieces draw under the
		// buttons.
		mapScroll.setActor(mapRoot);

		UiFactory.image("map_doan dau").addTo(mapRoad).posAligned(78, 336.5f, Align.bottomLeft);

		// Levels 1 and 2 sit before the repeated pattern, at their own positions.
		float[] level1Pos = { 110, 350 };
		float[] level2Pos = { 240, 430 };

		// Lays loopCnt + 1 rows of two road pieces each; the second piece is mirrored with
		// scaleX(-1) to bend the road back.
		for (int i = 0; i < loopCnt + 1; i++) {
			float rowOffset = rowHeight * i;
			UiFactory.image("map_doan noi").addTo(mapRoad).posAligned(350, 400, Align.bottomLeft).moveY(rowOffset);
			UiFactory.image("map_doan noi").addTo(mapRoad).scaleX(-1).posAligned(80, 575.5f, Align.bottomLeft).moveY(rowOffset);
		}

		final float[][] allSpawns = { level1Pos, level2Pos };
		for (float[] s : allSpawns) {
			addMapLevel(mapContent, s[0], s[1]);
		}

		// The count is checked only before each row and a row always adds six buttons, so the
		// total can pass levelCount. For 100 levels, sizes run 2, 8, …, 98; 98 < 99 allows one
		// more row, giving 104 buttons.
		for (int i = 0; i < loopCnt && mapContent.getChildren().size < BoardConfig.levelCount - 1; i++) {
			float ofs = i * rowHeight;
			for (int j = 0; j < localCurve.length; j++) {
				float[] lvlPos = localCurve[j];
				addMapLevel(mapContent, lvlPos[0], lvlPos[1] + ofs);
			}
		}

		// Height is the span between the first and last button plus 800. With 104 buttons the last
		// y is 780 + 16 × 350.5 = 6388, so the height is 6388 − 350 + 800 = 6838.
		float lastLvlY = mapContent.getChildren().peek().getY();

		float firstLvlY = mapContent.getChild(0).getY();
		float lenMap = lastLvlY - firstLvlY + 800;

		// All three groups get the same height so the scroll pane can scroll over the whole road.
		mapRoot.setHeight(lenMap);
		mapRoad.setHeight(lenMap);
		mapContent.setHeight(lenMap);
	}

	/**
	 * Numbers each button by the current child count plus one, so numbers are 1-based in the order
	 * of insertion; scrollToLevel and showPendingLevel depend on this.
	 */
	public void addMapLevel(Group map, float x, float y) {
		UiFactory.of(new LevelButton(map.getChildren().size + 1))
				.addTo(map)
				.pos(x, y)
				.get();
	}

	/**
	 * Builds the four sliding panels and their buttons, then the drag detection that moves the
	 * panels.
	 */
	public final void buildControls() {
		UiFactory.image("shadow - Copy")
				 .addTo(this)
				 .fitWidth().alignParent(Align.top, Align.top)
				 .get();

		// Each panel is a full-size group at (0, 0), so sliding a panel moves all of its buttons
		// together.
		leftPanel = UiFactory.group().addTo(this).get();
		rightPanel = UiFactory.group().addTo(this).get();
		topPanel = UiFactory.group().addTo(this).get();
		bottomPanel = UiFactory.group().addTo(this).get();

		settingButton = UiFactory.button("Btn_setting")
										 .addTo(leftPanel)
										 .alignParent(Align.topLeft, Align.topLeft)
										 .moveBy(40, -30)
										 .onClick(() -> ScreenManager.getInstance().settingUI.show())
										 .get();

		// The coin bar opens the shop only when the shop is enabled; otherwise taps do nothing.
		UiFactory.of(PopupFactory.buildCoinBar())
				 .addTo(rightPanel)
				 .alignWith(settingButton).moveX(-30)
				 .onClick(() -> {
					 if (!BoardConfig.shopEnabled) return;
					 ScreenManager.getInstance().shopUI.show();
				 })
				 .get();

		// When the season is locked, tapping shows a toast with the translated "UNLOCK" text and
		// the unlock level.
		seasonButton = UiFactory.of(buildSeasonPanel())
								.addTo(topPanel)
								.pos(0, 450)
								.align(Align.top)
								.onClick(() -> {
									if (RewardGranter.isSeasonUnlocked()) ScreenManager.getInstance().seasonUI.show();
									else Toast.show(LanguageManager.getInstance().translate("UNLOCK")
											+ BoardConfig.seasonLevel);
								})
								.get();

		Group event;
		// Shop, spin, sale and skin buttons all come from createEventButton and are placed
		// relative to the shop button at (-270, -440).
		Group shopButton = UiFactory
				.of(createEventButton("shop_icon.skel", "SHOP", "btnShop"))
				.addTo(bottomPanel)
				.pos(-270, -440)
				.align(Align.bottom)
				.onClick(() -> {
					if (!BoardConfig.shopEnabled) {
						PopupFactory.showComingSoon();
						return;
					}
					ScreenManager.getInstance().shopUI.show();
				})
				.get();

		// The shop, sale and skin badges are hidden once here, and refreshBadges never turns them
		// on.
		setNotifyVisible(shopButton, false);

		// The spin button is the only event button whose badge and caption refreshBadges and
		// refreshLockStates keep updated.
		luckySpinButton = UiFactory
				.of(createEventButton("lucky spon icon.skel", "LUCKY_SPIN", "btnLuckySpin"))
				.addTo(bottomPanel)
				.centerOn(shopButton).moveX(180)
				.onClick(() -> {
					if (RewardGranter.isLuckySpinUnlocked()) ScreenManager.getInstance().luckySpinUI.show();
					else Toast.show("UNLOCK AT LEVEL " + BoardConfig.luckySpinLevel);
				})
				.get();

		event = UiFactory
				.of(createEventButton("gift_icon.skel", "ONLY_ONE_MAP", "btnSale"))
				.addTo(bottomPanel)
				.alignWith(luckySpinButton)
				.onClick(() -> {
					if (!BoardConfig.shopEnabled) {
						PopupFactory.showComingSoon();
						return;
					}
					ScreenManager.getInstance().saleUI.show();
				})
				.get();

		setNotifyVisible(event, false);

		event = UiFactory
				.of(createEventButton("skin_icon.skel", "SKIN", "btnSkin"))
				.addTo(bottomPanel)
				.alignWith(shopButton)
				.onClick(() -> {
					if (BoardConfig.skinEnabled) {
						ScreenManager.getInstance().buySkinUI.show();
					} else {
						PopupFactory.showComingSoon();
					}
				})
				.get();

		// The local variable is reused for the sale and then the skin button, and only the skin
		// button is kept in a field.
		this.skinButton = event;
		this.setNotifyVisible(this.skinButton, false);

		// Slides the panels out of the way while the map is dragged and back when the touch ends
        UiFactory.of(new Actor()).addTo(this).action(new Action() {
		    // Records whether the panels are currently slid out, so each slide-out or slide-back
		    // starts only once per drag.
		    public boolean panelsSlid = false; 

		    @Override
		    public boolean act(float delta) {
		        if (isDragging && !panelsSlid) {
		            // A touch alone does not slide the panels; the pointer must also move
		            // vertically in this frame, so a plain tap leaves them in place.
		            if (Gdx.input.isTouched() && Gdx.input.getDeltaY() != 0) {
		                slidePanelsOut();
		                panelsSlid = true;
		            }
		        } else if (panelsSlid && !Gdx.input.isTouched()) {
		            resetPanels();
		            panelsSlid = false;
		        }
		        // Returning false keeps the action attached, so it is polled on every frame for as
		        // long as the actor exists.
		        return false; 
		    }
		});

		// The listener is on the screen itself, so a touch down anywhere on the screen counts as
		// the start of a drag.
		addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                isDragging = true;
                // The superclass result is returned so that the listener also receives touchUp and
                // clears the flag.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                isDragging = false;
            }
        });
	}

	/**
	 * Shows a popup only for the refresh that requested it, and only when the highest reached
	 * level equals the spin or season unlock level exactly; closing it opens the newly unlocked
	 * feature.
	 */
	public void showUnlockedPopup() {
		if (showUnlockPopup) {
			int lvl = UserData.get().maxLevel;
			if (lvl == BoardConfig.luckySpinLevel) {
				ScreenManager.getInstance().congratulationUI
							 .setMessage("YOU UNLOCKED LUCKYSPIN")
							 .setOnClose(() -> ScreenManager.getInstance().luckySpinUI.show())
							 .show();

			} else if (lvl == BoardConfig.seasonLevel) {
				ScreenManager.getInstance().congratulationUI
							 .setMessage("YOU UNLOCKED SEASON")
							 .setOnClose(() -> ScreenManager.getInstance().seasonUI.show())
							 .show();
			}
		}
	}

	@Override
	public void onBack() {
	}

	/**
	 * Once per screen instance, schedules the daily gift popup one second later if a daily reward
	 * is available.
	 */
	public void playIntro() {
		if (introPlayed) return;

		if (DailyRewardProgress.instance.isAvailable()) {
			addAction(Actions.delay(1, Actions.run(() -> ScreenManager.getInstance().dailyGiftUI.show())));
		}

		introPlayed = true;
	}

	/**
	 * The label and badge are named "label" and "notify" so that refreshLockStates and
	 * setNotifyVisible can look them up by name.
	 */
	public final Group createEventButton(String spine, String lbl, String name) {
		Group event = UiFactory
				.group()
				.tag(name)
				.get();

		new SkeletonActor(spine).addTo(event).pos(0, -80).build();

		String msg = lbl;
		// The localize callback puts translated captions into upper case, for example "shop"
		// becomes "SHOP".
		UiFactory.label(msg)
				 .addTo(event)
				 .color(ColorUtil.fromHex("63230e"))
				 .name("label")
				 .size(100, 20)
				 .debug(false)
				 .fitScale(0.7f)
				 .pos(0, -57)
				 .localize(msg, (msg2, obj) -> ((Label) obj).setText(msg2.toUpperCase()))
				 .get();
		UiFactory.image("!_icon")
				 .name("notify")
				 .addTo(event)
				 .pos(-50, 45)
				 .get();

		// An empty actor 100×140 at the group origin makes that area hittable, so taps register
		// even between the icon and the caption.
		UiFactory.of(new Actor())
				 .size(100, 140)
				 .addTo(event)
				 .pos(0, 0).debug(false).get();

		return event;
	}

	/**
	 * Builds the season panel with a locked view and an unlocked view placed on top of each other;
	 * refreshLockStates chooses which view is shown.
	 */
	public Group buildSeasonPanel() {
		Group button;

		button = UiFactory.group().get();
		UiFactory.image("bar_season").addTo(button).get();

		Group lockedContainer;
		lockedContainer = UiFactory
				.group()
				.addTo(button)
				.name("lock")
				.get();

		Label seasonBell;
		seasonBell = UiFactory
				.fontLabel("", Fonts.strokeFont)
				.addTo(lockedContainer)
				.fontScale(0.5f)
				.moveY(-30)
				.get();

		// The binding callback writes the translated "UNLOCK", a space and the season unlock level
		// into the locked view's label.
		LanguageManager.getInstance().addBinding(seasonBell, "UNLOCK",
												 (key, obj) -> {
													 Label label = seasonBell;
													 label.setText(LanguageManager.getInstance().translate("UNLOCK") +
															 " " +
															 BoardConfig.seasonLevel);
												 });

		Group unlockedContainer;
		unlockedContainer = UiFactory
				.group()
				.addTo(button)
				.name("unlock")
				.get();

		// energyIconA and energyIconB are kept in fields because updateSeasonInfo sets the
		// progress fill from them.
		energyIconA = UiFactory.image("energy_map_1")
									   .addTo(unlockedContainer)
									   .pos(0, -30)
									   .get();

		energyIconB = UiFactory.image("energy_map_2")
									   .addTo(unlockedContainer)
									   .centerOn(energyIconA)
									   .get();

		seasonProgressLabel = UiFactory
				.fontLabel("1/1", Fonts.strokeFont)
				.addTo(unlockedContainer)
				.centerOn(energyIconA)
				.moveY(2f)
				.fontScale(0.5f)
				.get();

		seasonTitle = UiFactory
				.fontLabel("Season 45", Fonts.strokeFont)
				.addTo(unlockedContainer)
				.size(100, 30)
				.debug(false)
				.fitScale(0.7f)
				.pos(0, 35)
				.get();

		UiFactory.image("Ballseason_icon")
				 .addTo(unlockedContainer)
				 .anchorTo(energyIconA, Align.left, Align.center)
				 .moveX(+20f)
				 .get();

		Actor seasonIcon = UiFactory
				.button("season_icon")
				.addTo(unlockedContainer)
				.anchorTo(energyIconA, Align.right, Align.center)
				.onClick(() -> { })
				.get();

		seasonIdLabel = UiFactory
				.fontLabel("1", Fonts.strokeFont)
				.addTo(unlockedContainer)
				.centerOn(seasonIcon)
				.moveY(5)
				.fontScale(0.6f)
				.touchable(false)
				.get();

		// This badge sits inside the "unlock" group, and setNotifyVisible still finds it through
		// findActor's search of descendants.
		UiFactory.image("!_icon")
				 .name("notify")
				 .addTo(unlockedContainer)
				 .pos(+90, 60)
				 .get();

		return button;
	}

	/**
	 * One level node on the map; it switches between locked, unlocked and completed looks and
	 * plays the unlock star animation.
	 */
	public class LevelButton extends UiGroup {

		public Group starsGroup;
		public Actor levelButton;
		public Label levelLabel;
		public Actor lockIcon;
		public int level;

		/**
		 * lvlIdx is the level number, starting at 1, given by addMapLevel.
		 */
		public LevelButton(int lvlIdx) {
			levelButton = UiFactory
					.image("btn_level 3")
					.addTo(this)
					.get();

			// The button group is sized to the level image so that the centred label and lock icon
			// line up with it.
			UiFactory.of(this).sizeOf(levelButton).get();

			starsGroup = UiFactory
					.group()
					.addTo(this)
					.get();
			// Three empty star slots at x 20, 55 and 90; updateStars and playUnlock later swap
			// their images.
			for (int i = 0; i < 3; i++) {
				UiFactory
						.image("star_2")
						.addTo(starsGroup)
						.pos(20, 115)
						.scale(0.5f)
						.moveX(i * 35)
						.get();
			}

			// The number stays hidden and the lock icon shown until updateState finds the level
			// unlocked.
			levelLabel = UiFactory
					.label("1")
					.addTo(this)
					.size(50, 50)
					.debug(false)
					.posInParent(0, 0, Align.center)
					.color(ColorUtil.fromHex("63230e"))
					.fitScale(1.2f)
					.visible(false)
					.get();

			lockIcon = UiFactory
					.image("lock_icon")
					.addTo(this)
					.posInParent(0, 0, Align.center)
					.scale(0.7f)
					.get();

			// Locked levels stay inert through the check at the start of openLevel.
			UiFactory.of(this).onClick(() -> LevelMapScreen.openLevel(lvlIdx));

			setLevel(lvlIdx);
		}

		private void markStar(int starIdx) {
			UiFactory.of(starsGroup.getChild(starIdx)).drawable("star");
		}

		private void playStarsAnimation() {
			int starCnt = RewardGranter.getStars(level);
			// Only earned stars fly, one per slot. Star starIndex plays sfx_star_map_(starIndex + 1)
			// and then turns slot starIndex into "star". The stars start at x = -100, -40 and 20.
			for (int i = 0; i < starCnt; i++) {
				Vector2 pos = ActorUtil.stagePosition(starsGroup.getChild(i));
				final int starIndex = i;
				// Each flying star waits 0.3 s × i, so the stars land one after another.
				ParallelAction flyStar = Actions.sequence(
						Actions.delay(0.3f * i),
						Actions.fadeIn(0.1f),
						Actions.parallel(Actions.rotateBy(30, 0.3f), Actions.scaleTo(2, 2, 0.3f)),
						Actions.delay(0.3f),
						Actions.moveToAligned(pos.x, pos.y, Align.center, 0.5f),
						Actions.run(() -> Sfx.play("sfx_star_map_" + (starIndex + 1))),
						Actions.scaleTo(0.5f, 0.5f, 0.5f),
						Actions.run(() -> markStar(starIndex)));
				// Removing the actor last lets the flying image vanish once its slot has been
				// filled.
				flyStar.addAction(Actions.removeActor());
				UiFactory.image("star").addTo(LevelMapScreen.this)
						 .pos(i * 60 - 100, 0)
						 .scaleXY(1, 1)
						 .alpha(0)
						 .rotation(-30)
						 .action(flyStar);
			}
		}

		private void enterLevel() {
			// This restores the Touchable.enabled state that playUnlock set to disabled. It runs as the
			// last step of the unlock sequence.
			LevelMapScreen.this.setTouchable(Touchable.enabled);

			// Special levels open the reward popup instead of starting a level.
			if (isSpecialLevel()) {
				LevelMapScreen.this.showSpecialPopup();
			} else {
				int curLevel = UserData.get().curLevel;
				openLevel(curLevel);
			}
		}

		public LevelButton setLevel(int lvl) {
			level = lvl;
			levelLabel.setText(lvl + "");

			// pack resizes the button after the label text changes.
			UiFactory.of(this).pack();
			return this;
		}

		/**
		 * Blocks touches on the whole screen, then plays a sound and the star flight 0.5 s later;
		 * about 2.5 s after that, enterLevel re-enables touches and continues.
		 */
		public void playUnlock() {
			// Every slot is first reset to the empty star, so only the stars that fly in become
			// filled.
			for (Actor it : starsGroup.getChildren()) UiFactory.of(it).visible(true).drawable("star_2");
			LevelMapScreen.this.setTouchable(Touchable.disabled);

			ParallelAction seq = Actions.sequence();
			seq.addAction(Actions.delay(0.5f));
			seq.addAction(Actions.run(() -> Sfx.play("unlock_new_level_map")));
			seq.addAction(Actions.run(() -> playStarsAnimation()));
			seq.addAction(Actions.delay(2.5f, Actions.run(() -> enterLevel())));

			addAction(seq);
		}

		public void updateState() {
			boolean lvlCompleted = RewardGranter.isCompleted(level);
			boolean lvlUnlocked = RewardGranter.isUnlocked(level);
			String assetName;

			// Locked buttons use "btn_level 3", completed ones "btn_level 2", and other unlocked
			// ones "btn_level 1".
			if (!lvlUnlocked) assetName = "btn_level 3";
			else {
				if (lvlCompleted) assetName = "btn_level 2";
				else assetName = "btn_level 1";
			}

			UiFactory.of(levelButton).drawable(assetName);

			// Stars are only redrawn for unlocked levels.
			if (RewardGranter.isUnlocked(level)) {
				updateStars();
			}
			lockIcon.setVisible(!lvlUnlocked);
			levelLabel.setVisible(lvlUnlocked);
		}

		public void updateStars() {
			int starCount = RewardGranter.getStars(level);
			for (int i = 0; i < 3; i++) {
				// Slot i is filled when i + 1 ≤ starCount. For example, 2 stars fill slots 0 and 1
				// and leave slot 2 empty.
				boolean hasStar = i + 1 <= starCount;
				UiFactory.of(starsGroup.getChild(i))
						 .visible(true)
						 .drawable(hasStar ? "star" : "star_2");
			}
		}
	}

	/**
	 * True for current levels 1, 11, 21 and so on: for 11, (11 − 1) % 10 is 0; for 12 it is 1.
	 */
	public boolean isSpecialLevel() {
		return ((UserData.get().curLevel - 1) % 10) == 0;
	}
}
