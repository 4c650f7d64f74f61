/*
 * Android side of the game's platform bridge: setupContent wraps the game view in a container,
 * starts analytics, remote config and the ad manager, and creates the update and review helpers.
 * Ad calls are forwarded to AdManager, with showAppOpen adding time and launch-count gates read
 * from remote config. Analytics and remote reads swallow their exceptions, so a failed
 * initialisation leaves logging doing nothing and each remote getter returning its default.
 */
package ads.appopen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.JsonValue;
import com.bubbleshooter.savedoge.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zen.game.AndroidLauncher;
import com.zen.game.InAppUpdateManager;

import app.platform.PlatformBridge;
import app.core.util.PrefsStore;

import java.util.Locale;

public class PlatformService implements PlatformBridge
{
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public AndroidLauncher launcher;
    public AdManager adManager = new AdManager();
    public FrameLayout container;
    public InAppUpdateManager updateManager;
    public GoogleSignInAccount account = null;

    public FirebaseAnalytics analytics;
    public FirebaseRemoteConfig remoteConfig;
    public ReviewHelper reviewHelper;


    public void initExtras()
    {

    }
    public void initAnalytics()
    {
        try{
            analytics = FirebaseAnalytics.getInstance(launcher);
        }catch(Exception e){}
    }
    public void initRemoteConfig()
    {
        try{
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // Fetched values are reused for 3600 s (one hour) before a new fetch; defaults come
            // from the bundled XML until a fetch activates.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();

            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.setConfigSettingsAsync(configSettings);


            // The result is only logged; fetched values reach the getters once activation
            // completes, so reads made before then see defaults.
            remoteConfig.fetchAndActivate().addOnCompleteListener(
                    launcher,
                    new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                Log.i("remoteconfig", "ok");
                            } else {
                                Log.i("remoteconfig", "false");
                            }
                        }
                    });
        }catch(Exception e){}
    }

    public void initAdSdk()
    {

    }


    public PlatformService(AndroidLauncher launcher)
    {
        this.launcher = launcher;
    }

    public long lastAppOpenTime = 0;
    @Override
    public void showAppOpen(final BoolCallback callback)
    {
        // interval in milliseconds
        long adTime = getRemoteInt("appOpenTime", 10000);

        // Counts passes that skipped the ad; it is not incremented when an ad is requested.
        int openCount = PrefsStore.getInt("appOpenCount", 0);

        long curTime = System.currentTimeMillis();

        if(curTime - lastAppOpenTime > adTime)
        {
            // app open
            if(openCount > getRemoteInt("appOpenCount", 2) && getRemoteInt("isShowAppOpen", 0) == 1)
            {
                adManager.showAd(new AdManager.ShowCallback()
                {
                    @Override
                    public void onResult(boolean val)
                    {
                        // The ad result is posted to the libGDX render thread, while the other
                        // branches call back directly on the caller's thread.
                        Gdx.app.postRunnable(()->callback.onResult(val ));
                    }
                });
            }
            else
            {
                callback.onResult(true);
                PrefsStore.putInt("appOpenCount", openCount + 1);
            }

            // Set on both branches, so a skipped pass also restarts the interval.
            lastAppOpenTime = System.currentTimeMillis();
        }
        else
        {
            callback.onResult(true);
        }
    }


    public void setupContent(View content)
    {
        // The game view is wrapped in a FrameLayout, which is set as the content view and passed
        // to the ad manager.
        container = new FrameLayout(launcher);
        container.addView(content);

        launcher.setContentView(container);



        initAnalytics();
        initExtras();
        // Remote config starts before the ad manager and the update check, but its fetch is
        // asynchronous, so those reads may still see defaults or earlier activated values.
        initRemoteConfig();
        adManager.init(launcher, this, container);
        initAdSdk();

        updateManager = new InAppUpdateManager(launcher);

        if(getRemoteInt("hasNewVersion",  0) == 1)
        {
            updateManager.checkForUpdate();
        }

        reviewHelper = new ReviewHelper(launcher);
    }

    @Override
    public void setMuted(boolean val)
    {
        adManager.setMuted(val);
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
    public void openStore()
    {
        try
        {
            final String packageName = launcher.getApplicationContext().getPackageName();
            launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch( Exception e)
        {

        }
    }
    public void pauseAds()
    {
        try {
            if(adManager!=null)adManager.pause();

        } catch (Exception ex) { }

    }
    public void resumeAds()
    {
        try {
            if(adManager!=null)adManager.resume();

        } catch (Exception ex ) { }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigChanged(Configuration newConfig)
    {
        orientation = newConfig.orientation;
    }


    public void destroyAds()
    {
        try {
            if(adManager != null)adManager.destroy();
        }
        catch(Exception ex) {}
    }



    // PlatformBridge

    @Override
    public boolean isAdReady()
    {
        return adManager.isReady();
    }
    @Override
    public boolean isAdShowing()
    {
        return adManager.isShowing();
    }

    @Override
    public void prepare()
    {

    }

    @Override
    public Pixmap loadFromBytes(byte[] bytes, FileHandle resolver)
    {
        // Decodes the whole byte array, offset 0 to its length, as an encoded image.
        return new Pixmap(bytes, 0, bytes.length);
    }


    @Override
    public void showInterstitial() {

        // Throttled by the remote fullscreenTime interval in AdManager.showTimedAd.
        adManager.showTimedAd();
    }



    @Override
    public void requestReview(PlatformBridge.ReviewGateCallback callback)
    {
        adManager.showReview(new AdManager.ReviewCallback()
        {
            @Override
            public void onResult(boolean val)
            {
                callback.onResult(val);
            }
        });

    }




    // Analytics

    @Override
    public void setUserProperty(String property, String val)
    {
        try {
            analytics.setUserProperty(property, val);
        }catch(Exception ex) { }
    }

    @Override
    public void logEventWithParams(String event, JsonValue data) {
        try {
            Bundle params = new Bundle();
            // Numbers go in as ints via asInt, so 2.7 is stored as 2; everything else, booleans
            // included, becomes a string.
            for(JsonValue val : data) {
                if(val.isNumber()) {
                    params.putInt(val.name, val.asInt());
                } else {
                    params.putString(val.name, val.asString());
                }
            }

            analytics.logEvent(event, params);
        }catch(Exception ex) { }

    }

    @Override
    public void logEvent(String event) {
        try {
            Bundle  params = new Bundle();

            analytics.logEvent(event, params);
        }catch(Exception ex) { }
    }


    @Override
    public boolean isNetworkAvailable() {

        ConnectivityManager manager = null;
            try{

                manager = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
                // True only for an active, connected network; a missing service or any exception
                // yields false.
                if(manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected())
                    return true;
            }
            catch( Exception e)
            {
                return false;
            }

        return false;
    }


    // remote config access



    @Override
    public String getRemoteString(String key, String defaultValue)
    {
        String str = "";
        boolean empty;
        try {
            // An empty string counts as unset, which is also what an unknown key returns, so both
            // fall back to defaultValue.
            str = remoteConfig.getString(key);
            empty = str.equals("");
        }
        catch(Exception e)  {
            return  defaultValue;
        }

        if(empty)return  defaultValue;
        else return  str;
    }
    @Override
    public int getRemoteInt(String key, int defaultValue)
    {
        try {
            String str = remoteConfig.getString(key);
            if(str.equals(""))return  defaultValue;

            // A non-numeric value such as "10s" throws NumberFormatException and the default is
            // returned.
            int ret = Integer.parseInt(str);
            Log.i("test", key + "=" + ret + " str:" + str);
            return  ret;
        }
        catch(Exception e)  {
            e.printStackTrace();

            return  defaultValue;
        }
    }

    @Override
    public double getRemoteDouble(String key, double defaultValue)
    {
        try {
            String str = remoteConfig.getString(key);
            if(str.equals(""))return  defaultValue;

            // Same fallbacks as getRemoteInt: empty or unparsable values give defaultValue.
            double ret = Double.parseDouble(str);
            Log.i("test", key + "=" + ret + " str:" + str);
            return  ret;
        }
        catch(Exception e)  {
            return  defaultValue;
        }
    }



    @Override
    public void rateApp() {

        openStore();
    }
}
