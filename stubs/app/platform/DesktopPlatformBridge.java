// Desktop stand-in for the Android platform services (ads.appopen.PlatformService with Firebase,
// AdMob and Play): remote config read from src/main/res/xml/remote_config_defaults.xml, analytics
// printed, no ad ever ready or rewarded, store and review requests printed (review refused).
package app.platform;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

public class DesktopPlatformBridge implements PlatformBridge
{
    public static final String REMOTE_DEFAULTS = "src/main/res/xml/remote_config_defaults.xml";

    /** Everything the game asked of the platform, in order, as printed. */
    public final Array<String> log = new Array<>();
    private final ObjectMap<String, String> remote = new ObjectMap<>();

    public DesktopPlatformBridge()
    {
        File file = new File(REMOTE_DEFAULTS);
        if(!file.exists())
        {
            say("remote config: " + file.getAbsolutePath() + " not found, code defaults apply");
            return;
        }
        for(XmlReader.Element entry : new XmlReader().parse(new FileHandle(file)).getChildrenByName("entry"))
        {
            remote.put(entry.get("key"), entry.get("value", ""));
        }
    }

    public void say(String line)
    {
        log.add(line);
        System.out.println("[platform] " + line);
    }

    @Override
    public void showAppOpen(BoolCallback callback)
    {
        say("app-open ad: none ready");
        callback.onResult(true);
    }

    @Override
    public void showRewardedAd(BoolCallback callback)
    {
        say("rewarded ad: none ready, no reward");
        callback.onResult(false);
    }

    @Override
    public void showInterstitial()
    {
        say("interstitial: none ready");
    }

    @Override
    public void setMuted(boolean val)
    {
        say("ads muted: " + val);
    }

    @Override
    public String getLanguage()
    {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public boolean isAdReady()
    {
        return false;
    }

    @Override
    public boolean isAdShowing()
    {
        return false;
    }

    @Override
    public void prepare()
    {
        say("desktop platform ready");
    }

    @Override
    public Pixmap loadFromBytes(byte[] bytes, FileHandle resolver)
    {
        return new Pixmap(bytes, 0, bytes.length);
    }

    @Override
    public void requestReview(ReviewGateCallback callback)
    {
        say("review: refused, no store here");
        callback.onResult(false);
    }

    @Override
    public void rateApp()
    {
        say("store: market://details?id=com.bubbleshooter.savedoge");
    }

    @Override
    public void setUserProperty(String property, String val)
    {
        say("user property " + property + "=" + val);
    }

    @Override
    public void logEventWithParams(String event, JsonValue data)
    {
        say("event " + event + " " + data.toJson(JsonWriter.OutputType.json));
    }

    @Override
    public void logEvent(String event)
    {
        say("event " + event);
    }

    @Override
    public boolean isNetworkAvailable()
    {
        try
        {
            for(NetworkInterface net : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                if(net.isUp() && !net.isLoopback())return true;
            }
        }
        catch(SocketException e)
        {
        }
        return false;
    }

    @Override
    public String getRemoteString(String key, String defaultValue)
    {
        String value = remote.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    @Override
    public int getRemoteInt(String key, int defaultValue)
    {
        try
        {
            return Integer.parseInt(getRemoteString(key, "" + defaultValue));
        }
        catch(NumberFormatException e)
        {
            return defaultValue;
        }
    }

    @Override
    public double getRemoteDouble(String key, double defaultValue)
    {
        try
        {
            return Double.parseDouble(getRemoteString(key, "" + defaultValue));
        }
        catch(NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
