/*
 * Bootstraps and owns the game's lifecycle as the libGDX Game subclass. The constructor publishes
 * the static instance, builds the ad controller and sets up the event bus. create() then
 * initializes the platform bridge, restores purchases and shows the loading screen, so setSettings
 * must be called before libGDX calls create(). pause() and resume() pause and restore music and
 * time the gap between them. A resume that passes every check shows an app-open ad.
 */
package app;

import com.badlogic.gdx.Game;

import screen.LoadingScreen;
import app.platform.AdController;
import app.platform.AdControllerImpl;
import app.platform.PlatformBridge;

import app.event.EventBus;
import app.booster2.BoardConfig;
import app.sound.SoundManager;
import app.iap.IapManager;
import app.util.UiUtil;

public class GameApp extends Game {

    /**
     * Set in the constructor, so it is null until a GameApp has been constructed.
     */
    public static GameApp instance;
    public PlatformBridge settings;
    /**
     * Wall-clock time of the last pause; resume() subtracts it to get how long the app was away.
     */
    public long pauseTimeMillis;
    /**
     * Set true only in create() and false in every pause(), so after any pause it stays false for
     * the resume check.
     */
    public Boolean active = false;
    /**
     * One-shot flag: it blocks the ad on the next resume, and resume() then clears it.
     */
    public Boolean skipResumeAd = false;
    public boolean initialized = false;
    public AdController adController;

    public GameApp() {
        instance = this;
        adController = new AdControllerImpl();
        EventBus.init();
    }

    /** Lấy instance singleton */
    public static GameApp getInstance() {
        return instance;
    }

    @Override
    public void create() {
        getSettings().init();
        IapManager.getInstance().restorePacks();
        setScreen(new LoadingScreen());
        active = true;
    }

    @Override
    public void dispose() {
        super.dispose();
        adController.dispose();
        IapManager.getInstance().dispose();
    }

    public AdController getAdController() {
        return adController;
    }

    public PlatformBridge getSettings() {
        return settings;
    }

    public GameApp setSettings(PlatformBridge settings) {
        this.settings = settings;
        return this;
    }

    @Override
    public void pause() {
        super.pause();
        active = false;
        if (SoundManager.getInstance() != null) {
            SoundManager.getInstance().pauseMusicIfEnabled();
        }
        pauseTimeMillis = System.currentTimeMillis();
    }


    @Override
    public void resume() {
        super.resume();
        if (SoundManager.getInstance() != null) {
            SoundManager.getInstance().resumeMusicIfEnabled();
        }
        long diffMillis = System.currentTimeMillis() - pauseTimeMillis;
        // Example: paused at 1000 ms and resumed at 6000 ms gives diffMillis 5000, and the ad
        // shows only if that reaches BoardConfig.minResumeMillis, the remote flag equals 1.0 and
        // no purchase is in progress.
        if (!active
        && settings.getDouble("showAppOpenResume", 1.0) == 1.0
        && diffMillis >= BoardConfig.minResumeMillis && !skipResumeAd
        && !IapManager.getInstance().isPurchasing()
        ) {
            UiUtil.showOpenAd(z -> {});
        }
        if (skipResumeAd) {
            skipResumeAd = false;
        }
    }
}
