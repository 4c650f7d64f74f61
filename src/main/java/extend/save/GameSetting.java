/*
 * Singleton holding the language, sound, music and vibration settings, loaded from the gameSetting
 * key. Each setter writes its field and saves at once through changeValue. The toggle methods flip
 * a flag, save, and then post SETTING_CHANGED, so listeners always see the saved value.
 */
package extend.save;

import app.event.EventBus;
import app.event.EventType;

//Luu tru va xu ly logic cua game setting
public class GameSetting extends DataSave {
    private static GameSetting instance;

    public int language;
    public boolean isSound = true;
    public boolean isMusic = true;
    public boolean isVibrate = true;

    public static GameSetting get() {
        if (instance == null) {
            instance = DataSave.getNewOrFromData("gameSetting", GameSetting.class);
        }
        return instance;
    }

    public void changeMusic() {
        music(!isMusic);
        EventBus.post(EventType.SETTING_CHANGED);
    }

    public void changeSound() {
        sound(!isSound);
        EventBus.post(EventType.SETTING_CHANGED);
    }

    /**
     * Saves the whole object and returns it, so setter calls can be chained.
     */
    public GameSetting changeValue() {
        save();
        return this;
    }

    public void changeVibrate() {
        isVibrate = !isVibrate;
        changeValue();
        EventBus.post(EventType.SETTING_CHANGED);
    }

    /**
     * Unlike the toggles, changing the language does not post SETTING_CHANGED.
     */
    public GameSetting language(int language) {
        this.language = language;
        return changeValue();
    }

    public GameSetting music(boolean isMusic) {
        this.isMusic = isMusic;
        return changeValue();
    }

    public GameSetting sound(boolean isSound) {
        this.isSound = isSound;
        return changeValue();
    }
}
