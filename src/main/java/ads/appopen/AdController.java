/*
 * Contract for an ad backend: init binds it to an activity, platform bridge and container view,
 * show calls report through ResultCallback with a success flag and an ad flag, and lifecycle hooks
 * mirror the host activity.
 */
package ads.appopen;

import android.app.Activity;
import android.widget.FrameLayout;

import app.platform.PlatformBridge;

public interface AdController
{
    public void init(Activity activity, PlatformBridge platform, FrameLayout adContainer, boolean canReward);

    public void showInterstitial(ResultCallback callback);
    public void showAd(ResultCallback callback);
    public boolean isReady();
    public boolean isShowing();
    public void showReviewPrompt(ResultCallback callback);

    public void setMuted(boolean isMuted);


    // Lifecycle Dependent functions
    public void onPause();

    public void onResume();

    public void onDestroy();

    public boolean isLoaded();

    public interface ResultCallback
    {
        public void onResult(boolean success, boolean isAd);
    }
}
