// Stands in for the obfuscated libGDX Music (R8 name a): wraps the backend's music; k(looping) is
// setLooping.
package e.c.a.u;

import com.badlogic.gdx.audio.Music;

public class a implements Music {
    private final Music music;

    public a(Music music) {
        this.music = music;
    }

    public void k(boolean looping) {
        setLooping(looping);
    }

    @Override public void play() { music.play(); }
    @Override public void pause() { music.pause(); }
    @Override public void stop() { music.stop(); }
    @Override public boolean isPlaying() { return music.isPlaying(); }
    @Override public void setLooping(boolean looping) { music.setLooping(looping); }
    @Override public boolean isLooping() { return music.isLooping(); }
    @Override public void setVolume(float volume) { music.setVolume(volume); }
    @Override public float getVolume() { return music.getVolume(); }
    @Override public void setPan(float pan, float volume) { music.setPan(pan, volume); }
    @Override public void setPosition(float position) { music.setPosition(position); }
    @Override public float getPosition() { return music.getPosition(); }
    @Override public void dispose() { music.dispose(); }
    @Override public void setOnCompletionListener(OnCompletionListener listener) { music.setOnCompletionListener(listener); }
}
