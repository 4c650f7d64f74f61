/*
 * Wraps one AdController created in init and narrows its two-flag results to one boolean for
 * callers. showTimedAd adds throttling: it shows an interstitial only when one is loaded and the
 * remotely configured interval has passed since the last request. init must run first, because the
 * query and show methods use adController without a null check, while destroy, pause and resume
 * skip when it is null.
 */
package ads.appopen;

import android.app.Activity;
import android.widget.FrameLayout;

import app.platform.PlatformBridge;
import app.navigation.Analytics;

public class AdManager
{

    public PlatformBridge platform;
    public Activity activity;
    public FrameLayout container;

    public AdController adController = null;

    public void init(Activity activity, PlatformBridge platform, FrameLayout container)
    {
        this.activity = activity;
        this.platform = platform;
        this.container = container;

        adController = new AdControllerImpl();
        adController.init(activity, platform, container, true);
    }


    public boolean isShowing(){
        return adController.isShowing();
    }

    public boolean isReady()
    {
        return adController.isReady();
    }

    public interface ShowCallback
    {
        void onResult(boolean val);
    }
    public void showAd(ShowCallback callback)
    {
        adController.showAd(new AdController.ResultCallback()
        {
            @Override
            public void onResult(boolean success, boolean isAd)
            {
                callback.onResult(success);
            }
        });
    }

    public void setMuted(boolean val)
    {
        adController.setMuted(val);
    }

    public long lastShownTime = 0;
    public void showTimedAd()
    {
        // Returning early here also skips the analytics call and leaves lastShownTime unchanged,
        // so the next call with a loaded ad can show at once.
        if(!adController.isLoaded())return;
        Analytics.trackInterstitialAds();

        // interval in milliseconds
        long adTime = platform.getRemoteInt("fullscreenTime", 100000);
        long curTime = System.currentTimeMillis();

        // With the default 100000 ms, a request at t=50 s after one at t=0 is skipped and one at
        // t=101 s goes through; lastShownTime starts at 0, so the first loaded ad passes.
        if(curTime - lastShownTime > adTime) {
            adController.showInterstitial( new AdController.ResultCallback()
            {
                @Override
                public void onResult(boolean success, boolean rewarded)
                {
                    Analytics.trackRewardedAdsSuccess();
                }
            } );
            lastShownTime = System.currentTimeMillis();
        }
    }


    public interface ReviewCallback
    {
        void onResult(boolean val);
    }
    public void showReview(ReviewCallback callback)
    {
        adController.showReviewPrompt(new AdController.ResultCallback()
        {
            @Override
            public void onResult(boolean success, boolean isAd)
            {
                callback.onResult(success);
            }
        });
    }

    public void destroy()
    {
        if(adController != null)adController.onDestroy();
    }
    public void pause()
    {
        if(adController != null)adController.onPause();
    }
    public void resume()
    {
        if(adController != null)adController.onResume();
    }
}
