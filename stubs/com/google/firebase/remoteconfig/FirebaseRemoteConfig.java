// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig: serves the in-app defaults XML;
// no server is reachable, so nothing is fetched.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig
{
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance()
    {
        if(instance == null)instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Reads the key/value entries of a defaultsMap XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId)
    {
        try(XmlResourceParser parser = FirebaseAnalytics.context.getResources().getXml(resourceId))
        {
            String tag = null, key = null;
            for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if(event == XmlPullParser.START_TAG)tag = parser.getName();
                else if(event == XmlPullParser.END_TAG)tag = null;
                else if(event == XmlPullParser.TEXT && "key".equals(tag))key = parser.getText().trim();
                else if(event == XmlPullParser.TEXT && "value".equals(tag))values.put(key, parser.getText().trim());
            }
            return Tasks.forResult(null);
        }
        catch(Exception e)
        {
            return Tasks.forException(e);
        }
    }

    /** The settings only matter for fetching, which never happens here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings)
    {
        return Tasks.forResult(null);
    }

    /** Nothing new is activated. */
    public Task<Boolean> fetchAndActivate()
    {
        return Tasks.forResult(false);
    }

    /** "" for an unknown key, as the real one answers. */
    public String getString(String key)
    {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
