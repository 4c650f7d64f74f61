package com.zen.game;

import android.app.Activity;
import android.util.Log;

/**
 * Play in-app updates. The Play update service is not part of this build, so a check reports that
 * in the log and returns.
 */
public class InAppUpdateManager
{
    public final Activity activity;

    public InAppUpdateManager(Activity activity)
    {
        this.activity = activity;
    }

    public void checkForUpdate()
    {
        Log.i("InAppUpdateManager", "update service not reachable; " + activity.getPackageName() + " not checked");
    }
}
