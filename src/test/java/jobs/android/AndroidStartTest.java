package jobs.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zen.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Stream;

import ads.appopen.AdControllerImpl;
import ads.appopen.AppOpenManager;
import ads.appopen.PlatformService;
import app.GameApp;
import app.booster2.BoardConfig;
import app.core.util.PrefsStore;
import app.iap.IapManager;
import app.navigation.Analytics;
import app.util.UiUtil;

/** The Android start: the launcher under Robolectric, then what the platform services and stand-ins hold. */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {
    final ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    final AndroidLauncher launcher = controller.get();
    final PlatformService platform = launcher.platform;
    final AppOpenManager appOpen = ((AdControllerImpl) platform.adManager.adController).appOpen;

    /** Runs what was posted to the render thread (the GL thread never runs here), then the main looper. */
    void runPosted() {
        Array<Runnable> posted = launcher.getRunnables();
        synchronized (posted) { while (posted.size > 0) posted.removeIndex(0).run(); }
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    @Test public void a1Launch() {
        assertSame(launcher.game, GameApp.getInstance());
        assertSame(platform, GameApp.getInstance().getSettings());
        ViewGroup content = launcher.findViewById(android.R.id.content);
        assertSame(platform.container, content.getChildAt(0));
        assertTrue(platform.container.getChildAt(0) instanceof GLSurfaceView);
        assertSame(FirebaseAnalytics.getInstance(launcher), platform.analytics);
        assertSame(FirebaseRemoteConfig.getInstance(), platform.remoteConfig);
        assertEquals(AppOpenManager.defaultAdIds[0], appOpen.slots[0].adUnitId);
        assertFalse(platform.reviewHelper.reviewInfoTask.isSuccessful());
        assertNotNull(platform.updateManager);
        assertEquals(List.of(), logs("InAppUpdateManager"));   // hasNewVersion is 0
        assertNotNull(IapManager.getInstance().iapService);
    }

    /** Values from res/xml/remote_config_defaults.xml; a missing or unreadable value, or no remote config yet, gives the caller's default. */
    @Test public void a2RemoteConfig() {
        assertEquals(100000, platform.getRemoteInt("fullscreenTime", 0));
        assertEquals(1.0, platform.getRemoteDouble("showAppOpenResume", 0), 0);
        assertEquals(List.of("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY"), Stream.of(appOpen.slots).map(s -> s.adUnitId).toList());   // the app-open ids
        assertEquals(7, platform.getRemoteInt("noSuchKey", 7));
        assertEquals(7, platform.getRemoteInt("showAppOpenResume", 7));
        assertEquals(.5, platform.getRemoteDouble("noSuchKey", .5), 0);
        assertEquals(.5, platform.getRemoteDouble("ADMOB_APPOPEN_IDS", .5), 0);
        assertEquals("x", platform.getRemoteString("noSuchKey", "x"));
        platform.remoteConfig = null;   // no remote config yet
        assertEquals("x", platform.getRemoteString("ADMOB_APPOPEN_IDS", "x"));
    }

    /** GameApp asks after a long pause only; with isShowAppOpen 0 no ad, the count grows; slots load in order, the last retries; a dismissed ad is not shown again. */
    @Test public void a3AppOpenOnResume() throws InterruptedException {
        PrefsStore.putInt("appOpenCount", 0);
        GameApp game = launcher.game;
        game.pause();
        game.resume();
        assertEquals(0, platform.lastAppOpenTime);
        game.pause();
        game.pauseTimeMillis -= BoardConfig.minResumeMillis;
        game.resume();
        assertNotEquals(0, platform.lastAppOpenTime);
        assertEquals(1, PrefsStore.getInt("appOpenCount", 0));

        ShadowLog.clear();
        AppOpenManager.adIds = new String[]{"a", "b"};
        appOpen.createSlots();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("(AppOpen)a request", "(AppOpen)b request"), logs("AppOpenManager").stream().filter(m -> m.endsWith("request")).toList());
        assertEquals(10, appOpen.slots[0].retriesLeft);
        assertEquals(9, appOpen.slots[1].retriesLeft);
        Timer timer = Timer.instance();   // the retry's 30 s pass at once
        timer.delay(-30_000);
        timer.stop();
        timer.start();
        for (int i = 0; i < 100 && appOpen.slots[1].retriesLeft == 9; i++) { Thread.sleep(20); runPosted(); }
        assertEquals(8, appOpen.slots[1].retriesLeft);
        assertFalse(platform.isAdReady());

        // a filled ad, shown and dismissed: until its reload comes back, show passes the slot by and answers
        AppOpenManager.AdSlot slot = appOpen.slots[0];
        slot.new AdLoadCallback(slot, null).onAdLoaded(new AppOpenAd() {
            FullScreenContentCallback callback;
            @Override public void show(Activity activity) { callback.onAdDismissedFullScreenContent(); }
            @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }
        });
        boolean[] answered = new boolean[2];
        appOpen.show((success, rewarded) -> answered[0] = true);
        appOpen.show((success, rewarded) -> answered[1] = true);
        assertArrayEquals(new boolean[]{true, true}, answered);
        // another activity destroyed after the launcher resumed leaves the launcher the one ads show on
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().resume();
        other.pause().stop().destroy();
        assertSame(launcher, appOpen.currentActivity);
    }

    /** No interstitial is loaded: nothing shows and fullscreenTime's clock does not start; a rewarded ad answers not rewarded. */
    @Test public void a4InterstitialAndRewarded() {
        UiUtil.showInterstitial();
        assertEquals(0, platform.adManager.lastShownTime);
        boolean[] ran = new boolean[2];
        UiUtil.showRewardedAd(() -> ran[0] = true, () -> ran[1] = true);
        runPosted();
        assertArrayEquals(new boolean[]{true, false}, ran);
    }

    @Test public void a5ReviewAndStore() {
        boolean[] answer = {true};
        platform.requestReview(v -> answer[0] = v);
        assertFalse(answer[0]);
        GameApp.getInstance().getSettings().openRating();
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.bubbleshooter.savedoge", market.getDataString());
    }

    @Test public void a6Analytics() {
        JsonValue params = new JsonValue(JsonValue.ValueType.object);
        params.addChild("level", new JsonValue(3));
        params.addChild("mode", new JsonValue("NORMAL"));
        Analytics.track("level_start", params);
        Analytics.logEvent("level_start_3");
        GameApp.getInstance().getSettings().setUserProperty("last_level", "3");
        FirebaseAnalytics analytics = platform.analytics;
        int n = analytics.events.size();
        assertEquals(List.of("level_start", "level_start_3"), analytics.events.subList(n - 2, n));
        Bundle sent = analytics.eventParams.get(n - 2);
        assertEquals(3, sent.getInt("level"));
        assertEquals("NORMAL", sent.getString("mode"));
        assertEquals("3", analytics.userProperties.get("last_level"));
    }

    @Test public void a7NetworkMuteLifecycleAndConfiguration() {
        assertTrue(platform.isInternetAvailable());
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(platform.isInternetAvailable());
        platform.setMuted(true);
        assertTrue(MobileAds.isAppMuted());
        Configuration landscape = new Configuration(launcher.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertSame(launcher, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, platform.orientation);
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("resume", "pause", "resume", "pause"), logs("AdControllerImpl"));   // the first resume is the launch's
        // destroy unregistered the app-open manager before the activity's own destroy callbacks, which would clear it
        assertSame(launcher, appOpen.currentActivity);
    }

    /** PlatformService.showAppOpen with isShowAppOpen 1, each branch once. */
    @Test public void appOpenCountAndIntervalRules() {
        FirebaseRemoteConfig xml = platform.remoteConfig;
        platform.remoteConfig = new FirebaseRemoteConfig() {
            @Override public String getString(String key) { return key.equals("isShowAppOpen") ? "1" : xml.getString(key); }
        };
        PrefsStore.putInt("appOpenCount", 2);
        boolean[] answers = new boolean[3];
        platform.showAppOpen(v -> answers[0] = v);   // count 2 is not above appOpenCount 2: no ad, answered at once, count grows
        platform.showAppOpen(v -> answers[1] = v);   // within appOpenTime: answered at once, count kept
        assertEquals(3, PrefsStore.getInt("appOpenCount", 0));
        platform.lastAppOpenTime -= 10_001;
        platform.showAppOpen(v -> answers[2] = v);   // count 3 above 2: the ad is asked for, the answer comes on the render thread
        assertArrayEquals(new boolean[]{true, true, false}, answers);
        runPosted();
        assertTrue(answers[2]);
        assertEquals(3, PrefsStore.getInt("appOpenCount", 0));
    }
}
