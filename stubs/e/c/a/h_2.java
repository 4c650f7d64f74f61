// Stands in for the obfuscated libGDX Game (R8 name h): create() runs a(), d(screen) is setScreen.
package e.c.a;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public abstract class h_2 extends Game {

    public abstract void a();

    @Override
    public void create() {
        a();
    }

    public void d(Screen screen) {
        setScreen(screen);
    }
}
