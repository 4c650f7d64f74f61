package app.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.GameApp;
import app.navigation.Analytics;
import app.platform.PlatformBridge;
import app.sound.SoundManager;

import engine.core.ui.BasePopup;

import screen.StageManager;

/** App-level UI glue: ads through the platform bridge, the click sound, UI state flags. */
public class UiUtil {

    /** Raised on every screen switch. */
    public static boolean uiChanged;
    /** Whether the booster panel is in booster mode (false while undo is offered). */
    public static boolean boosterMode = true;

    /**
     * Shows a rewarded ad. onReward runs only when the ad reports a reward; onNoReward runs
     * otherwise. Both run on the render thread. The request and its result go to analytics.
     */
    public static void showRewardedAd(Runnable onNoReward, Runnable onReward) {
        Analytics.trackRewardedAds();
        GameApp.getInstance().getSettings().showRewardedAd(rewarded -> Gdx.app.postRunnable(() -> {
            Analytics.trackRewardedAdsResult(rewarded);
            (rewarded ? onReward : onNoReward).run();
        }));
    }

    public static void playRewardAd(Runnable onNoReward, Runnable onReward) {
        showRewardedAd(onNoReward, onReward);
    }

    public static void showInterstitial() {
        GameApp.getInstance().getSettings().showInterstitial();
    }

    public static void showOpenAd(PlatformBridge.BoolCallback callback) {
        GameApp.getInstance().getSettings().showAppOpen(callback);
    }

    public static void playClickSound() {
        SoundManager.getInstance().buttonClickSound.play();
    }

    /** Hides every popup on the main layer; screens stay. */
    public static void clearAll() {
        for (Actor actor : StageManager.getInstance().getMainLayer().getChildren().toArray(Actor.class)) {
            if (actor instanceof BasePopup) ((BasePopup) actor).hide();
        }
    }

    public static void markChanged(boolean changed) {
        uiChanged = changed;
    }

    public static void onBoosterModeChanged(boolean enabled) {
        boosterMode = enabled;
    }
}
