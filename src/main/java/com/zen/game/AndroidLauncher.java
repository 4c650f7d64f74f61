/*
 * Android entry activity: creates the platform service and the game, installs a purchase manager,
 * gives the libGDX view to the platform service, and forwards lifecycle events, activity results
 * and configuration changes to that service.
 */
package com.zen.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

import ads.appopen.PlatformService;
import app.GameApp;
import app.iap.IapManager;
import app.platform.StandInPurchaseManager;

public class AndroidLauncher extends AndroidApplication
{
    public PlatformService platform;
    public GameApp game;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        platform = new PlatformService(this);
        // Before setupContent: AppOpenManager reads the remote ad ids through GameApp's settings.
        game = new GameApp().setSettings(platform);
        // The purchase service is installed before initializeForView creates the game's view.
        IapManager.getInstance().setIapService(new StandInPurchaseManager());
        platform.setupContent(initializeForView(game));
    }

    @Override
    protected void onPause()
    {
        // Ads are paused before the activity pauses and resumed only after it has resumed, the
        // reverse order of the two calls.
        platform.pauseAds();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        platform.resumeAds();
    }

    @Override
    protected void onDestroy()
    {
        // The ad layer is released while the activity still exists, before super.onDestroy.
        platform.destroyAds();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        platform.onConfigChanged(newConfig);
    }
}
