// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: events and user properties are kept
// in memory and logged; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics
{
    private static FirebaseAnalytics instance;

    /** The application context of the last getInstance call; the remote-config stand-in reads its resources. */
    public static Context context;

    public final List<String> events = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context ctx)
    {
        context = ctx.getApplicationContext();
        if(instance == null)instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params)
    {
        events.add(name);
        eventParams.add(params);
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value)
    {
        userProperties.put(name, value);
        Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
    }
}
