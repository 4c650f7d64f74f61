/*
 * Builds analytics events as JSON objects and sends them through the app settings object, which
 * logs named events with or without parameters and sets user properties. Level events read the
 * current level, counters and start time from the GameController singleton. Ad events take their
 * placement from the name of the first child of the main stage layer. Some methods first update
 * and save the UserProperties counters, then copy the new values into user properties, so the
 * stored counters and the reported values change in the same call.
 */
package app.navigation;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.JsonValue;

import extend.save.user.UserData;

import app.GameApp;
import app.game.GameController;
import app.game.ScoreManager;
import app.hex.grid.HexGrid;

import engine.core.ui.UiNode;

public class Analytics {
	public static void trackButtonClick(String buttonName) {
		// An empty name is not tracked; a null name would throw here, because equals is called on
		// it.
		if (buttonName.equals("")) {
			return;
		}
		JsonValue param = new JsonValue(JsonValue.ValueType.object);
		// Uses the name stored by ScreenManager.setCurrentScreen, not the stage-derived name that
		// the ad events use as placement.
		String currentScreenName = ScreenManager.getInstance().currentScreenName;
		param.addChild("screen_name", new JsonValue(currentScreenName));
		param.addChild("name", new JsonValue(buttonName));
		track("button_click", param);
	}

	public static void logEvent(String eventName) {
		GameApp.getInstance().getSettings().logEvent(eventName);
	}

	/**
	 * Every event with parameters in this class goes through here; logEvent is the counterpart
	 * without parameters.
	 */
	public static void track(String eventName, JsonValue parameters) {
		GameApp.getInstance().getSettings().logEventWithParams(eventName, parameters);
	}

	public static void trackLevelPassed() {
		int level = GameController.getInstance().level.levelId;
		JsonValue params = new JsonValue(JsonValue.ValueType.object);
		params.addChild("level", new JsonValue(level));
		params.addChild("remainBall", new JsonValue(GameController.getInstance().ballCount));
		params.addChild("numScore", new JsonValue(ScoreManager.instance.score));
		params.addChild("countUseRevive", new JsonValue(GameController.getInstance().reviveCount));
		// Elapsed milliseconds since GameController.startTime; for example, a start at 1000 and a
		// call at 61000 reports 60000.
		params.addChild("time_spent", new JsonValue(System.currentTimeMillis() - GameController.getInstance().startTime));
		track("level_passed", params);
		// Also sends a separate event without parameters whose name carries the level, for example
		// level_passed_12 for level 12.
		logEvent("level_passed_" + level);
	}

	public static void trackLevelFailed() {
		int level = GameController.getInstance().level.levelId;
		JsonValue params = new JsonValue(JsonValue.ValueType.object);
		params.addChild("level", new JsonValue(level));
		params.addChild("failTarget", new JsonValue(GameController.getInstance().rules.getFailTarget()));
		// Reports how many tiles are still on the grid when the level fails.
		params.addChild("ballLeft", new JsonValue(HexGrid.countTiles()));
		params.addChild("countUseRevive", new JsonValue(GameController.getInstance().reviveCount));
		params.addChild("time_spent", new JsonValue(System.currentTimeMillis() - GameController.getInstance().startTime));
		track("level_failed", params);
		logEvent("level_failed_" + level);
	}

	public static void trackLevelStart() {
		int level = GameController.getInstance().level.levelId;
		JsonValue params = new JsonValue(JsonValue.ValueType.object);
		params.addChild("level", new JsonValue(level));
		params.addChild("numColor", new JsonValue(GameController.getInstance().ballIds.size()));
		params.addChild("totalBall", new JsonValue(GameController.getInstance().ballsCollected));
		params.addChild("mode", new JsonValue(GameController.getInstance().level.mode.name()));
		params.addChild("target", new JsonValue(GameController.getInstance().rules.getTarget()));
		params.addChild("ballCount", new JsonValue(GameController.getInstance().level.ballCount));

		// The level height is the number of entries in the level's ballIds array.
		int levelHeight = GameController.getInstance().level.ballIds.length;
		params.addChild("levelHeight", new JsonValue(levelHeight));

		// A level below the saved maximum counts as a replay: level 3 with maxLevel 5 gives true,
		// and level 5 with maxLevel 5 gives false.
		boolean isRestart = level < UserData.get().maxLevel;
		params.addChild("restart", new JsonValue(isRestart));
		track("level_start", params);
		// Clears and saves last_placement before the level user properties are pushed.
		UserData.get().userProperties.updateLevelInfo();
		GameApp.getInstance().getSettings().setUserProperty("last_level", "" + level);
		GameApp.getInstance().getSettings().setUserProperty("level_max", "" + UserData.get().maxLevel);
		logEvent("level_start_" + level);
	}

	public static void trackInterstitialAds() {
		int level = GameController.getInstance().level.levelId;
		JsonValue params = new JsonValue(JsonValue.ValueType.object);
		params.addChild("level", new JsonValue(level));
		// Comes from getCurrentScreenName, so it is NotFoundUI when the main layer lookup fails.
		String placement = ScreenManager.getInstance().getCurrentScreenName();
		params.addChild("placement", new JsonValue(placement));
		params.addChild("internet_available", new JsonValue(GameApp.getInstance().getSettings().isInternetAvailable()));

		track("show_interstitial_ads", params);
		// Increments and saves the interstitial counter and placement first, so the user
		// properties below report the new values.
		UserData.get().userProperties.updateFullScreen(placement);
		GameApp.getInstance().getSettings().setUserProperty("total_interstitial_ads", "" + UserData.get().userProperties.total_interstitial_ads);
		GameApp.getInstance().getSettings().setUserProperty("last_placement", "" + UserData.get().userProperties.last_placement);

	}

	public static void trackRewardedAdsSuccess() {
		JsonValue params = new JsonValue(JsonValue.ValueType.object);
		String placement = ScreenManager.getInstance().getCurrentScreenName();
		params.addChild("placement", new JsonValue(placement));
		track("rewarded_ads_success", params);
	}

	public static void trackRewardedAds() {
		JsonValue params = new JsonValue(JsonValue.ValueType.object);

		String placement = ScreenManager.getInstance().getCurrentScreenName();
		params.addChild("placement", new JsonValue(placement));
		params.addChild("internet_available", new JsonValue(GameApp.getInstance().getSettings().isInternetAvailable()));

		track("show_rewarded_ads", params);
		// Same order as for interstitials: the rewarded counter is incremented and saved before it
		// is reported.
		UserData.get().userProperties.updateReward(placement);
		GameApp.getInstance().getSettings().setUserProperty("total_rewarded_ads", "" + UserData.get().userProperties.total_rewarded_ads);
		GameApp.getInstance().getSettings().setUserProperty("last_placement", "" + UserData.get().userProperties.last_placement);
	}

	/**
	 * Adds a boolean result to the placement parameter.
	 */
	public static void trackRewardedAdsResult(boolean isSuccess) {
		JsonValue params = new JsonValue(JsonValue.ValueType.object);
		String placement = ScreenManager.getInstance().getCurrentScreenName();
		params.addChild("placement", new JsonValue(placement));
		params.addChild("result", new JsonValue(isSuccess));
		track("rewarded_ads_success", params);
		 
	}

	public static void trackUiAppear(UiNode actor) {
		JsonValue param = new JsonValue(JsonValue.ValueType.object);
		String currentScreenName = ScreenManager.getInstance().currentScreenName;
		String uiName = actor.name;
		// Skips a UI node whose name equals the current screen name, so opening a screen is not
		// also reported as a UI appearing.
		if (currentScreenName.equals(uiName)) {
			return;
		}
		param.addChild("screen_name", new JsonValue(currentScreenName));
		param.addChild("name", new JsonValue(uiName));
		track("ui_appear", param);
	}

	public static void ignoreScene(Transaction scene) {
	}
}
