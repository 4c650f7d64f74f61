// Stand-in for libGDX's ClickListener under the obfuscated name the project uses: touchDown is i(..),
// touchUp k(..), clicked l(..), each taking the wrapped event; delegates to
// com.badlogic.gdx.scenes.scene2d.utils.ClickListener.
package e.c.a.b0.a.l;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import e.c.a.b0.a.f_2;

public class d_2 extends ClickListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return i(new f_2(event), x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        k(new f_2(event), x, y, pointer, button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        l(new f_2(event), x, y);
    }

    public boolean i(f_2 event, float x, float y, int pointer, int button) {
        return super.touchDown(event.event, x, y, pointer, button);
    }

    public void k(f_2 event, float x, float y, int pointer, int button) {
        super.touchUp(event.event, x, y, pointer, button);
    }

    public void l(f_2 event, float x, float y) {
        super.clicked(event.event, x, y);
    }
}
