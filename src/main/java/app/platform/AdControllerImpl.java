package app.platform;

import app.GameApp;

/**
 * Releases the ads through the platform bridge the game was given.
 */
public class AdControllerImpl implements AdController
{
    @Override
    public void dispose()
    {
        PlatformBridge platform = GameApp.getInstance().getSettings();
        if(platform != null)platform.destroyAds();
    }
}
