// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig, under the obfuscated name the
// code imports. Serves the in-app defaults XML; no server is reachable, so nothing is fetched.
package e.g.e.e0;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class n_2
{
    private static n_2 instance;

    private final Map<String, String> values = new HashMap<>();

    /** getInstance */
    public static synchronized n_2 d()
    {
        if(instance == null)instance = new n_2();
        return instance;
    }

    /** setDefaultsAsync: reads the key/value entries of a defaultsMap XML resource. */
    public Task<Void> t(int resourceId)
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

    /** setConfigSettingsAsync: the settings only matter for fetching, which never happens here. */
    public Task<Void> r(s settings)
    {
        return Tasks.forResult(null);
    }

    /** fetchAndActivate: nothing new is activated. */
    public Task<Boolean> c()
    {
        return Tasks.forResult(false);
    }

    /** getString: "" for an unknown key, as the real one answers. */
    public String f(String key)
    {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
