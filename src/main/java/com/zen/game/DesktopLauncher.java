/*
 * Starts the game on desktop in a 360 by 640 window at 60 frames per second. It gives the shared
 * game the desktop platform bridge and a purchase service, then runs it.
 */
package com.zen.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.GameApp;
import app.iap.IapManager;
import app.platform.DesktopPlatformBridge;
import app.platform.StandInPurchaseManager;

/**
 * Desktop start: the same game in a portrait window, with the desktop platform and store stand-ins.
 */
public class DesktopLauncher
{
    public static void main(String[] args)
    {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bubble Shooter");
        config.setWindowedMode(360, 640);
        config.setForegroundFPS(60);

        GameApp game = new GameApp().setSettings(new DesktopPlatformBridge());
        // This must come before the next line, because the Lwjgl3Application constructor runs the
        // game loop until the window closes.
        IapManager.getInstance().setIapService(new StandInPurchaseManager());
        new Lwjgl3Application(game, config);
    }
}
