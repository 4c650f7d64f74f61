/*
 * Singleton holding the player's progress, money, items, gift states, ad counters and skin data,
 * loaded from the userData key. On first access it checks for a new season and, with unlockAll
 * set, forces unlocked progress in memory only. The save overloads run an optional change first
 * and then write the whole object. Nested objects such as UserProperties and SeasonGift are
 * therefore saved through here.
 */
package extend.save.user;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import extend.save.DataSave;
import extend.save.user.gift.DailyGift;
import extend.save.user.gift.SeasonGift;
import extend.save.user.gift.SpinGift;

import app.GameApp;
import engine.core.util.SaveCallback;

import app.settings.AppSettings;

public class UserData extends DataSave {
    private static UserData instance;
    public int maxLevel = 1;
    public int money = 0;
    public int curLevel = 1;
    public int chestCollectedLevel = 0;
    public boolean ratePopupShowed = false;
    public IntIntMap mapStars = new IntIntMap();
    public IntIntMap mapItem = new IntIntMap();
    /**
     * Default taken from the platform settings; a saved value loaded from JSON can replace it.
     */
    public String language = GameApp.getInstance().getSettings().getLanguage();
    public boolean firstLoginGamePlay = true;
    public boolean noAds = false;
    public SpinGift spinGift = new SpinGift();
    public DailyGift dailyGift = new DailyGift();
    public SeasonGift seasonGift = new SeasonGift();
    public UserProperties userProperties = new UserProperties();
    public SkinData skinData = new SkinData();

    public UserData() {
        // Defaults give item ids 1 to 4 a count of 3 each.
        for (int i = 1; i <= 4; i++) {
            mapItem.put(i,3);
        }
    }

    public static UserData get() {
        if (instance == null) {
            instance = DataSave.getNewOrFromData("userData", UserData.class);
            // checkNewSeason may call UserData.get again; instance is already assigned at this
            // point, so that call gets this object instead of loading the data a second time.
            instance.seasonGift.checkNewSeason();
            // With AppSettings.unlockAll on, both levels are forced to 100 and season progress
            // is overwritten on every first load. Nothing is saved here.
            if (AppSettings.getInstance().unlockAll) {
                instance.maxLevel = 100;
                instance.curLevel = 100;
                instance.seasonGift.ballCollected = 10000;
                instance.seasonGift.rewardCollected.clear();
            }
        }
        return instance;
    }

    public void save(SaveCallback.Action<UserData> action) {
        if (action != null) {
            action.accept(this);
        }
        save();
    }

    /**
     * Sets a public field by name through reflection and then saves; if the lookup or assignment
     * fails, the error is printed and nothing is saved.
     */
    public void setValue(String fieldName, Object value) {
        try {
            Field field = ClassReflection.getField(getClass(), fieldName);
            field.set(this, value);
            save();
        } catch (ReflectionException e) {
            e.printStackTrace();
        }
    }

    public void save(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
        save();
    }

    @Override
    public void save() {
        super.save();
    }
}
