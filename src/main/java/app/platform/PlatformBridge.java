package app.platform;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.JsonValue;

import app.core.util.AppLog;

/**
 * Services the game asks of the platform it runs on: ads, review and store, analytics, remote
 * config and network state. Android implements it in ads.appopen.PlatformService. The core calls
 * some members under shorter names; those are the defaults at the end.
 */
public interface PlatformBridge
{
    interface BoolCallback
    {
        void onResult(boolean val);
    }

    interface ReviewGateCallback
    {
        void onResult(boolean val);
    }

    void showAppOpen(BoolCallback callback);
    void setMuted(boolean val);
    String getLanguage();
    boolean isAdReady();
    boolean isAdShowing();
    void prepare();
    Pixmap loadFromBytes(byte[] bytes, FileHandle resolver);
    void showInterstitial();
    void requestReview(ReviewGateCallback callback);

    void setUserProperty(String property, String val);
    void logEventWithParams(String event, JsonValue data);
    void logEvent(String event);
    boolean isNetworkAvailable();

    String getRemoteString(String key, String defaultValue);
    int getRemoteInt(String key, int defaultValue);
    double getRemoteDouble(String key, double defaultValue);

    void rateApp();

    /**
     * Answers true only when the player watched a rewarded ad to its end. No rewarded ad unit is
     * wired into this app, so the answer is false unless a platform overrides it.
     */
    default void showRewardedAd(BoolCallback callback) { callback.onResult(false); }

    /** Releases the ad layer when the game is disposed. */
    default void destroyAds() {}

    default void warn(String message) { AppLog.warn(message); }

    default void init() { prepare(); }
    default int getInt(String key, int defaultValue) { return getRemoteInt(key, defaultValue); }
    default double getDouble(String key, double defaultValue) { return getRemoteDouble(key, defaultValue); }
    default boolean isInternetAvailable() { return isNetworkAvailable(); }
    default void openRating() { rateApp(); }
}
