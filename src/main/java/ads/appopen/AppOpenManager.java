/*
 * Loads and shows app-open ads from a list of ad unit ids, one AdSlot per id. The constructor
 * takes the ids from a remote setting or the defaults and registers for activity lifecycle events
 * to track the foreground activity. createSlots builds the slots and loads them as a cascade,
 * moving to the next id on each failure. show displays the first loaded slot and holds the
 * caller's callback until the ad is dismissed or fails to show, after which the slot is cleared
 * and reloaded.
 */
package ads.appopen;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.GameApp;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks
{
    /**
     * Used when the remote setting is absent or equals the literal "default".
     */
    public static final String [] defaultAdIds = new String[]{"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" };

    /**
     * Static, so every instance shares it; the constructor assigns it and createSlots reads it, so
     * construction must come first.
     */
    public static String [] adIds = new String[]{};

    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * activity supplies the context for loading; currentActivity, kept current by the lifecycle
     * callbacks, is the one ads are shown over.
     */
    public Activity activity, currentActivity;

    public static int getOrientation(AppOpenManager instance){return instance.orientation;}




    /**
     * Loads slots[currentIndex]; a failure advances currentIndex and recurses, so failing first
     * and second ids lead to a request for the third. Past the last index it only logs.
     */
    public void loadCurrentAd( )
    {
        AdSlot slot = slots[currentIndex];

        if(slot != null) {
            slot.load(new SlotCallback() {
                @Override
                public void onSlotFailed() {
                    if(currentIndex >= slots.length - 1) {
                        Log.d("AppOpenManager", "No open ad to load. Try to reload previous open ad id");

                    } else {
                        currentIndex++;

                        loadCurrentAd();
                    }
                }
            });
        }

    }


    public interface SlotCallback{
        void onSlotFailed();
    }

    public class AdSlot{
        public boolean isLoaded(){
            return loaded;
        }

        public String adUnitId = "";
        /**
         * retriesLeft only matters when canRetry is set; each failed load decrements it and
         * reloads stop once it reaches zero, so starting from 10 the tenth failure is the last.
         */
        public boolean canRetry = false;        public int retriesLeft = 10;
        public boolean loading = false;
        public boolean showing = false;
        public boolean loaded = false;
        public AppOpenAd ad = null;

        public SlotCallback loadListener;


        /**
         * The listener is stored before the guard, but only a request that passes the guard builds
         * an AdLoadCallback capturing it, so repeated calls never stack requests.
         */
        public void load(SlotCallback slotCallback)
        {
            loadListener = slotCallback;
            Log.d("AppOpenManager", "(AppOpen)" + adUnitId + " request");
            if(loading || ad!=null)return;

            loading = true;

            AdRequest request = new AdRequest.Builder().build();

            AppOpenAd.load(
                    activity, adUnitId, request,
                    getOrientation(AppOpenManager.this),
                    new AdLoadCallback(this, loadListener)
            );
        }

        public AdSlot(String adId, boolean canRetry)
        {
            this.adUnitId = adId;
            this.canRetry = canRetry;
            this.ad = null;
        }


        /**
         * Posted to the UI thread. The callback goes into the shared pendingCallback field, so a
         * later show on any slot replaces one still pending.
         */
        public void show(AdController.ResultCallback callback) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(ad != null){
                        // showing turns true only in onAdShowedFullScreenContent, so this guard
                        // catches repeat calls once the ad is on screen, not ones made between
                        // ad.show and that event.
                        if (showing) {
                            Log.d("AppOpenManager", "The app open ad is already showing.");
                            return;
                        }
                        pendingCallback = callback;
                        ad.show(currentActivity);
                        GameApp.getInstance().getSettings().logEvent("showAppOpen");
                    }

                }
                });
        }

        public class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback{
            public final AdSlot slot;
            public final SlotCallback callback;

            public AdLoadCallback(AdSlot slot, SlotCallback callback){
                this.slot = slot;
                this.callback = callback;
            }


            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.d("AppOpenManager", "InitAppOpen Loaded");
                // Setting ad and loaded makes this slot visible to show and isAdReady; listeners
                // are attached to each newly loaded ad.
                slot.ad = ad;
                slot.loading = false;
                slot.loaded = true;

                slot.ad.setOnPaidEventListener(new PaidEventListener(this));

                slot.ad.setFullScreenContentCallback(new FullScreenCallback(this));
            }




            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d("AppOpenManager", "InitAppOpen Failed " + error.getMessage());

                slot.loading = false;
                // The cascade callback fires on every failure, retryable or not; only the last
                // slot, created with canRetry, then schedules a reload.
                slot.loaded = false;                if(callback != null) callback.onSlotFailed();                            if(slot.canRetry) {
                    slot.retriesLeft--;

                    // libGDX Timer with a first run after 30 seconds; the reload goes through
                    // load, whose guard ignores it while a request is already in flight.
                    if(slot.retriesLeft > 0) {                        Timer.schedule(new ReloadTask(this), 30, 30, 1);
                    }
                }


            }

            public class ReloadTask extends Timer.Task{
                public final AdLoadCallback adLoadCallback;

                public ReloadTask(AdLoadCallback callback){
                    adLoadCallback = callback;
                }

                @Override
                public void run() {
                    // Posts the reload onto the activity's UI thread instead of running it on the
                    // thread the timer uses.
                    activity.runOnUiThread(new ReloadRunnable(this));
                }

                public class ReloadRunnable implements Runnable{
                    public final ReloadTask reloadTask;

                    public ReloadRunnable(ReloadTask task){
                        reloadTask = task;
                    }

                    @Override
                    public void run() {
                        // Reuses the callback captured by the failed request, so a reloaded last
                        // slot still reports failures to the cascade.
                        reloadTask.adLoadCallback.slot.load(reloadTask.adLoadCallback.callback);
                    }
                }
            }

            public class PaidEventListener implements OnPaidEventListener{
                public final AdLoadCallback adLoadCallback;

                public PaidEventListener(AdLoadCallback callback){
                    adLoadCallback = callback;
                }

                @Override
                public void onPaidEvent(AdValue adValue) {
                    ;
                }
            }

            public class FullScreenCallback extends FullScreenContentCallback{
                public final AdLoadCallback adLoadCallback;

                public FullScreenCallback(AdLoadCallback callback){
                    adLoadCallback = callback;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Clearing ad lets the guard in load accept a fresh request for this slot, and
                    // show passes the slot over until that request loads.
                    adLoadCallback.slot.ad = null;
                    adLoadCallback.slot.loaded = false;
                    adLoadCallback.slot.showing = false;

                    // fire the callback for ResultCallback
                    if(pendingCallback != null)
                    {
                        pendingCallback.onResult(true, false);
                        pendingCallback = null;
                    }

                    // Requests a replacement ad at once with the same cascade callback; until it
                    // loads, show skips this slot.
                    adLoadCallback.slot.load(adLoadCallback.callback);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.d("AppOpenManager", "onAdOpenFailedToShowFullScreenContent");
                    // Same reset and reload as a dismissal, and the waiting caller also gets
                    // (true, false), so it cannot tell this case from a dismissal.
                    adLoadCallback.slot.ad = null;
                    adLoadCallback.slot.loaded = false;
                    adLoadCallback.slot.showing = false;

                    // fire the callback for ResultCallback
                    if(pendingCallback != null)
                    {
                        pendingCallback.onResult(true, false);
                        pendingCallback = null;
                    }

                    adLoadCallback.slot.load(adLoadCallback.callback);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();

                    adLoadCallback.slot.showing = true;
                }
            }
        }
    }

    /**
     * Only the last id gets canRetry, e.g. ids a,b,c give slots with false, false, true. Resetting
     * currentIndex restarts the cascade from the first id.
     */
    public void createSlots(){
        slots = new AdSlot[adIds.length];
        for(int id = 0; id < adIds.length; id++) {
            slots[id] = new AdSlot(adIds[id], id == adIds.length-1);
        }

        currentIndex = 0;
        loadCurrentAd();
    }

    /**
     * Scans in id order and shows the first loaded slot; with no slots or none loaded the callback
     * gets (true, false) at once.
     */
    public void show(AdController.ResultCallback callback){
        if (slots == null) {
            // If slots array hasn't been set up yet, report done and return.
            callback.onResult(true, false);
            return;
        }

        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].isLoaded()) {
                slots[i].show(callback);
                return;
            }
        }

        callback.onResult(true, false);
    }

    public boolean isAdReady(){
        if(slots==null)return false;

        for(int i=0;i<slots.length;i++)
        {
            if(slots[i]!=null && slots[i].isLoaded())return true;
        }

        return false;
    }



    public AppOpenManager(Activity activity) {
        this.activity = activity;
        this.activity.getApplication().registerActivityLifecycleCallbacks(this);


        adIds = defaultAdIds;

        // A comma-separated list such as "id1,id2" replaces the defaults; split does not trim, so
        // spaces after commas stay part of the ids.
        String idsConfig = GameApp.getInstance().getSettings().getRemoteString("ADMOB_APPOPEN_IDS", "default");
        if(!idsConfig.equals("default")) {
            Log.d("AppOpenManager", "New AppOpen Config" + idsConfig);

            adIds = idsConfig.split(",");
        }
    }

    /**
     * Holds the caller waiting on the current display; cleared after notifying so it fires at most
     * once.
     */
    public AdController.ResultCallback pendingCallback = null;
    public int currentIndex = 0;
    public AdSlot[] slots;




    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and resume both record the activity so show targets the one in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityStopped(Activity activity) {
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Another activity may have resumed in the meantime; it stays the one ads show on.
        if (currentActivity == activity) currentActivity = null;

    }
}
