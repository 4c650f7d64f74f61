/*
 * Holds one sound fetched by name at construction; play routes through SoundManager so the sound
 * setting and duplicate check apply.
 */
package app.sound;

import com.badlogic.gdx.audio.Sound;

import asset.AssetManager;

public class SoundEffect {
   public Sound sound;

   // region ctr
   public SoundEffect(String name) {
      sound = AssetManager.getSound(name);
   }
   // endregion

   // region public
   public void play() {
      SoundManager.getInstance()
            .playSound(sound);
   }
   // endregion
}
