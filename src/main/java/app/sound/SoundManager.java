/*
 * Central audio owner: init builds the single instance, and loadAll fetches every music track and
 * sound effect, registers for SETTING_CHANGED and syncs music with the setting. Sound effects go
 * through playSound, which honours the sound setting and drops a Sound already in playingSounds
 * until a delayed task removes it. Only one music track is current at a time: playMusic swaps it,
 * and the pause, resume and refresh methods act on it, with GameSetting's music flag deciding
 * whether it actually plays.
 */
package app.sound;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectSet;

import extend.save.GameSetting;

import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.core.task.TaskQueue;

import asset.AssetManager;
import screen.StageManager;

public class SoundManager implements EventListener {
   /**
    * Null until init runs; getInstance and get both return it.
    */
   public static SoundManager instance;

   public Music currentMusic;
   /**
    * Sounds played recently; a Sound in here is not played again until its removal task runs.
    */
   public ObjectSet<Sound> playingSounds;

   public SoundEffect buttonClickSound;
   public SoundEffect popupOpenSound;
   public SoundEffect popupCloseSound;
   public SoundEffect popupLevelTargetSound;
   public SoundEffect popupWinSound;
   public SoundEffect bubbleShootSound;
   public SoundEffect bubbleNormalBreakSound;
   public SoundEffect bubbleSwapSound;
   public SoundEffect bubbleBounceSound;
   public SoundEffect bubbleTransparentBreakSound;

   public SoundEffect flashRocketSound;
   public SoundEffect grassBreakSound;
   public SoundEffect rainbowSound;
   public SoundEffect randomBubbleSound;
   public SoundEffect petFreeSound;
   public SoundEffect cheerLevel2Sound;
   public SoundEffect starCollectedSound;
   public SoundEffect targetCollectedSound;
   public SoundEffect ballCountUpdateSound;
   public SoundEffect boosterCollectedSound;
   public SoundEffect bomb1BreakSound;
   public SoundEffect iceBreakSound;
   public SoundEffect iceCautiousBreakSound;
   public SoundEffect bomb2BreakSound;
   public SoundEffect itemRowSound;
   public SoundEffect laserSound;
   public SoundEffect thornBreakSound;
   public SoundEffect eggImpactSound;
   public SoundEffect artistActiveSound;
   public SoundEffect winGameLevel9Sound;
   public SoundEffect fiveLeftWarningSound;
   public SoundEffect boosterActiveSound;
   public SoundEffect loseSound;
   public SoundEffect[] winStarSounds;
   public SoundEffect happyMultiExplosionSound;
   public SoundEffect spinRotationSound;
   public SoundEffect warningSound;
   // Names the game code plays under; each is one of the sounds above.
   public SoundEffect shootSound;
   public SoundEffect ballDropSound;
   public SoundEffect[] starSounds;

   public Music bg1Music;
   public Music bg2Music;
   public Music bg3Music;
   public Music bg4Music;

   public Music menu1Music;
   public Music menu2Music;
   public Music[] bgMusics;

   /**
    * Applied to each track only inside loadMusic, so changing it later leaves loaded tracks at
    * their old volume.
    */
   public float volume = 0.6f;

   // region getter
   public static SoundManager getInstance() {
      return instance;
   }

   public static SoundManager get() {
      return instance;
   }
   // endregion

   // region public
   public static void init() {
      instance = new SoundManager();
      // loadAll must follow construction, because playingSounds and every effect are created
      // there, so playSound before it would hit a null set.
      instance.loadAll();
   }

   public Music loadMusic(String name) {
      Music music = AssetManager.getMusic(name);
      music.setVolume(volume);
      music.setLooping(true);
      return music;
   }

   private void removeSound(Sound sound) {
      playingSounds.remove(sound);
   }

   private void scheduleRemoval(Sound sound) {
      StageManager.getInstance()
            .runAfterDelay(0.05f, () -> removeSound(sound));
   }

   public final void loadAll() {
      playingSounds = new ObjectSet<>();

      bg1Music = loadMusic("bg_1");
      bg2Music = loadMusic("bg_2");
      bg3Music = loadMusic("bg_3");
      bg4Music = loadMusic("bg_4");

      bgMusics = new Music[] {
            bg1Music, //
            bg2Music, //
            bg3Music, //
            bg4Music //
      };

      menu1Music = loadMusic("menu_1");
      menu2Music = loadMusic("menu_2");

      buttonClickSound = new SoundEffect("ui_button_click");
      popupOpenSound = new SoundEffect("ui_popup_open");
      popupCloseSound = new SoundEffect("ui_popup_close");
      popupLevelTargetSound = new SoundEffect("ui_popup_level_target");
      popupWinSound = new SoundEffect("ui_popup_win");
      bubbleShootSound = new SoundEffect("sfx_bubble_shoot");
      bubbleNormalBreakSound = new SoundEffect("sfx_bubble_normal_break");
      bubbleSwapSound = new SoundEffect("sfx_bubble_swap");
      bubbleBounceSound = new SoundEffect("sfx_bubble_bounce");
      bubbleTransparentBreakSound = new SoundEffect("bubble_transparent_break");
      flashRocketSound = new SoundEffect("sfx_flash_rocket");
      grassBreakSound = new SoundEffect("sfx_grass_break");
      rainbowSound = new SoundEffect("sfx_rainbow");
      randomBubbleSound = new SoundEffect("sfx_random_bubble");
      petFreeSound = new SoundEffect("sfx_pet_free");
      cheerLevel2Sound = new SoundEffect("sfx_cheer_level_2");
      starCollectedSound = new SoundEffect("star_ingame_collected");
      targetCollectedSound = new SoundEffect("target_collected");
      ballCountUpdateSound = new SoundEffect("sfx_update_ballcount_number");
      boosterCollectedSound = new SoundEffect("booster_collected");
      bomb1BreakSound = new SoundEffect("bomb_1_break");
      iceBreakSound = new SoundEffect("sfx_ice_break");
      iceCautiousBreakSound = new SoundEffect("sfx_ice_cautious_break");
      bomb2BreakSound = new SoundEffect("bomb_2_break");
      itemRowSound = new SoundEffect("item_row");
      laserSound = new SoundEffect("laser");
      thornBreakSound = new SoundEffect("thorn_break");
      eggImpactSound = new SoundEffect("sfx_egg_impact");
      artistActiveSound = new SoundEffect("sfx_artist_active");
      winGameLevel9Sound = new SoundEffect("win game level 9");
      fiveLeftWarningSound = new SoundEffect("sfx_5left_warning");
      boosterActiveSound = new SoundEffect("sfx_booster_active");
      loseSound = new SoundEffect("lose");
      // Loads win_star_1 through win_star_3; index 0 is the first star.
      winStarSounds = new SoundEffect[3];
      for (int i = 0; i < winStarSounds.length; i++) {
         winStarSounds[i] = new SoundEffect("win_star_" + (i + 1));
      }
      happyMultiExplosionSound = new SoundEffect("happy_multi_explosion");
      spinRotationSound = new SoundEffect("spin_rotation");
      warningSound = new SoundEffect("warning");
      // The aliases share the same SoundEffect and Sound, so playing shootSound and
      // bubbleShootSound together yields one playback through the duplicate check.
      shootSound = bubbleShootSound;
      ballDropSound = bubbleNormalBreakSound;
      starSounds = winStarSounds;

      EventBus.register(this, EventType.SETTING_CHANGED);

      // This pause or resume right after loading matches music to the current setting; on a fresh
      // instance currentMusic is still null, so nothing happens.
      refreshMusic();
   }

   public void pauseMusicIfEnabled() {
      if (GameSetting.get().isMusic) {
         pauseMusic();
      }
   }

   public void resumeMusicIfEnabled() {
      // Checking the flag keeps a resume from starting music the player has turned off.
      if (GameSetting.get().isMusic) {
         resumeMusic();
      }
   }

   public void pauseMusic() {
      if (currentMusic != null) {
         currentMusic.pause();
      }
   }

   public void playMusic(Music music) {
      // The same track returns early without calling play, so a paused current track stays paused
      // here.
      if (currentMusic == music) {
         return;
      }
      stopMusic();
      // currentMusic is set even with music off, so a later refreshMusic after the setting is
      // turned on resumes this track.
      currentMusic = music;
      if (GameSetting.get().isMusic) {
         currentMusic.setLooping(true);
         currentMusic.play();
      }
   }

   @Override
   public void onEvent(Event e) {
      switch (e.type) {
         case SETTING_CHANGED:
            refreshMusic();
            break;
      }
   }

   public void playSound(Sound sound) {
      if (!GameSetting.get().isSound) {
         return;
      }
      // Drops repeats: two requests for the same Sound before its removal runs give one playback,
      // and the next is accepted only after the removal task clears it.
      if (playingSounds.contains(sound)) {
         return;
      }
      sound.play();
      playingSounds.add(sound);
      // Removal takes two steps: TaskQueue posts the scheduling, then StageManager waits 0.05
      // seconds, so the duplicate window is at least that long.
      TaskQueue.getInstance()
            .post(() -> scheduleRemoval(sound));
   }

   public void resumeMusic() {
      if (currentMusic != null) {
         // For libGDX Music, play after pause continues from the pause point, while play after
         // stop starts again from the beginning.
         currentMusic.play();
      }
   }

   public void stopMusic() {
      if (currentMusic != null) {
         // Stop rewinds the track, unlike pauseMusic.
         currentMusic.stop();
      }
   }

   public final void refreshMusic() {
      // Runs on every SETTING_CHANGED, whatever setting changed; it never calls playMusic, so it
      // only pauses or continues the current track.
      if (!GameSetting.get().isMusic) {
         pauseMusic();
      } else {
         resumeMusic();
      }
   }
   // endregion
}
