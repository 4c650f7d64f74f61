package ads.appopen;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

import app.platform.PlatformBridge;

/**
 * App-open ads through AppOpenManager's slots. No interstitial or rewarded ad unit is wired in, so
 * those requests answer not shown. The review prompt runs on PlatformService's ReviewHelper.
 */
public class AdControllerImpl implements AdController
{
    public Activity activity;
    public PlatformBridge platform;
    public AppOpenManager appOpen;

    @Override
    public void init(Activity activity, PlatformBridge platform, FrameLayout adContainer, boolean canReward)
    {
        this.activity = activity;
        this.platform = platform;
        appOpen = new AppOpenManager(activity);
        appOpen.createSlots();
    }

    @Override
    public void showInterstitial(ResultCallback callback)
    {
        callback.onResult(false, false);
    }

    @Override
    public void showAd(ResultCallback callback)
    {
        appOpen.show(callback);
    }

    @Override
    public boolean isReady()
    {
        return appOpen.isAdReady();
    }

    @Override
    public boolean isShowing()
    {
        if(appOpen.slots == null)return false;
        for(AppOpenManager.AdSlot slot : appOpen.slots)
        {
            if(slot != null && slot.showing)return true;
        }
        return false;
    }

    /**
     * ReviewHelper asked for the review info at start-up; the flow is launched only if it came.
     */
    @Override
    public void showReviewPrompt(ResultCallback callback)
    {
        ReviewHelper review = ((PlatformService) platform).reviewHelper;
        if(review == null)
        {
            callback.onResult(false, false);
            return;
        }
        review.reviewInfoTask.addOnCompleteListener(activity, info -> {
            if(info.isSuccessful())
            {
                review.reviewManager.launchReviewFlow(activity, info.getResult())
                        .addOnCompleteListener(activity, flow -> callback.onResult(flow.isSuccessful(), false));
            }
            else callback.onResult(false, false);
        });
    }

    @Override
    public void setMuted(boolean isMuted)
    {
        MobileAds.setAppMuted(isMuted);
    }

    @Override
    public void onPause()
    {
        Log.d("AdControllerImpl", "pause");
    }

    /**
     * App-open ads have nothing to pause or resume; AppOpenManager's slots reload on their own.
     */
    @Override
    public void onResume()
    {
        Log.d("AdControllerImpl", "resume");
    }

    @Override
    public void onDestroy()
    {
        activity.getApplication().unregisterActivityLifecycleCallbacks(appOpen);
    }

    @Override
    public boolean isLoaded()
    {
        return appOpen.isAdReady();
    }
}
