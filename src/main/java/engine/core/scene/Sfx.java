package engine.core.scene;

import app.sound.SoundManager;
import asset.AssetManager;

public class Sfx {
    /**
     * Plays the sound with this manifest name, under the sound setting.
     */
    public static void play(String name) {
        SoundManager.getInstance().playSound(AssetManager.getSound(name));
    }
}
