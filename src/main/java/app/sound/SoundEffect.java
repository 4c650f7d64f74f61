package app.sound;

import e.c.a.u.b_2;

import asset.AssetManager;

/**
 * Wraps one sound asset. play goes through SoundManager so the sound setting and duplicate
 * suppression apply.
 */
public class SoundEffect {
   public b_2 sound;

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
