// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads): keeps the app-wide mute flag.
package com.google.android.gms.ads;

import android.util.Log;

public final class MobileAds
{
    private static boolean appMuted;

    public static void setAppMuted(boolean muted)
    {
        appMuted = muted;
        Log.i("MobileAds", "app muted: " + muted);
    }

    public static boolean isAppMuted()
    {
        return appMuted;
    }
}
