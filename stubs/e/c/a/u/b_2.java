// Stands in for the obfuscated libGDX Sound (R8 name b): wraps the backend's sound.
package e.c.a.u;

import com.badlogic.gdx.audio.Sound;

public class b_2 implements Sound {
    private final Sound sound;

    public b_2(Sound sound) {
        this.sound = sound;
    }

    @Override public long play() { return sound.play(); }
    @Override public long play(float volume) { return sound.play(volume); }
    @Override public long play(float volume, float pitch, float pan) { return sound.play(volume, pitch, pan); }
    @Override public long loop() { return sound.loop(); }
    @Override public long loop(float volume) { return sound.loop(volume); }
    @Override public long loop(float volume, float pitch, float pan) { return sound.loop(volume, pitch, pan); }
    @Override public void stop() { sound.stop(); }
    @Override public void pause() { sound.pause(); }
    @Override public void resume() { sound.resume(); }
    @Override public void dispose() { sound.dispose(); }
    @Override public void stop(long id) { sound.stop(id); }
    @Override public void pause(long id) { sound.pause(id); }
    @Override public void resume(long id) { sound.resume(id); }
    @Override public void setLooping(long id, boolean looping) { sound.setLooping(id, looping); }
    @Override public void setPitch(long id, float pitch) { sound.setPitch(id, pitch); }
    @Override public void setVolume(long id, float volume) { sound.setVolume(id, volume); }
    @Override public void setPan(long id, float pan, float volume) { sound.setPan(id, pan, volume); }
}
