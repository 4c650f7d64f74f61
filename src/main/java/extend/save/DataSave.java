/*
 * Base for data objects stored as JSON strings in a preferences store under a key set for each
 * object. getNewOrFromData reads and parses the stored string, falls back to a new default
 * instance, and attaches the key. save turns the current fields back into JSON and writes them
 * under that key.
 */
package extend.save;

import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import engine.core.util.JsonHelper;
import app.core.util.PrefsStore;

public class DataSave implements IDataSave {
    /**
     * Transient, so the key is not written into the JSON; it is attached after loading.
     */
    public transient String prefName;

    public static <T extends DataSave> T getNewOrFromData(String prefName, Class<T> tClass) {
        String stringData = PrefsStore.getString(prefName, "");
        T other = null;
        try {
            // Parse errors are printed and leave other null, so a default instance is created
            // instead.
            other = JsonHelper.fromJson(stringData, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (other == null) {
            try {
                other = ClassReflection.newInstance(tClass);
            } catch (ReflectionException e) {
                e.printStackTrace();
            }
        }
        other.setPrefName(prefName);
        return other;
    }

    @Override
    public String getStringData() {
        return PrefsStore.getString(prefName, "");
    }

    @Override
    public void save() {
        PrefsStore.putString(prefName, toStringData());
    }

    @Override
    public void setPrefName(String prefName) {
        this.prefName = prefName;
    }

    @Override
    public String toStringData() {
        return JsonHelper.toJson(this);
    }


}
