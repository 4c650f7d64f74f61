package screen;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

import engine.core.ui.UiFactory;
import engine.core.ui.BaseScreen;
import app.core.util.AppLog;

import e.c.a.b0.a.e_2;
import e.c.a.b0.a.h_2;
import e.c.a.b0.a.j.a;

import e.f.a.z.f_2;

import app.input.BackHandlerStage;

/**
 * Singleton owning the one stage. Its layers are added in the order popup, main, ui, top, so
 * popupLayer sits below mainLayer.
 */
public class StageManager {

    public static StageManager instance;
    public e.c.a.x.s.b_2 skin;
    public h_2 stage;
    public e_2 mainLayer, popupLayer, uiLayer, topLayer;

    public float worldWidth, worldHeight, halfWidth, halfHeight;

    public static StageManager getInstance() {
        if (instance == null) {
            instance = new StageManager();
        }
        return instance;
    }

    public final void updateTopScreen() {
        BaseScreen top = getTopScreen();
        if (top != null) {
            top.refreshLayout();
        }
    }

    public void pauseStack() {
        // Walks the main layer top-down. Only the topmost child gets onTopResume, and only if it
        // is a UiScreen. Every other child, including a non-UiScreen top child, gets S0().
        for (int i = mainLayer.M1().size - 1; i >= 0; i--) {
            e.c.a.b0.a.b_2 child = (e.c.a.b0.a.b_2) mainLayer.M1().get(i);
            if (child instanceof BaseScreen && i == mainLayer.M1().size - 1) {
                ((BaseScreen) child).onTopResume();
            } else {
                child.S0();
            }
        }
    }

    public void runAfterDelay(float seconds, Runnable runnable) {
        // The delay is in seconds. The action is attached to uiLayer.
        uiLayer.a0(a.g(seconds, a.D(runnable)));
    }

    public e_2 getUiLayer() {
        return uiLayer;
    }

    public e_2 getPopupLayer() {
        return popupLayer;
    }

    /**
     * @return màn hình ở trên cùng
     */
    public BaseScreen getTopScreen() {
        // Returns null when the layer is empty or when the top child's exact class is not
        // UiScreen. Subclasses of UiScreen also give null, unlike the instanceof check in
        // pauseStack.
        if (mainLayer.M1().size > 0) {
            e.c.a.b0.a.b_2 top = (e.c.a.b0.a.b_2) mainLayer.M1().peek();
            if (top.getClass() == BaseScreen.class) {
                return (BaseScreen) top;
            }
        }
        return null;
    }

    public e_2 getTopLayer() {
        return topLayer;
    }

    public h_2 getStage() {
        return stage;
    }

    public e_2 getMainLayer() {
        return mainLayer;
    }

    public void initStage() {
        skin = new f_2();

        // Khởi tạo viewport và stage
        stage = new h_2(new ExtendViewport(720.0F, 1280.0F), skin);
        stage.k0().a.set(0f, 0f, 0f);

        // These sizes are cached once here. updateViewport does not recompute them.
        worldWidth = stage.q0();
        worldHeight = stage.m0();
        halfWidth = worldWidth / 2f;
        halfHeight = worldHeight / 2f;

        stage.o0().U1(false);
        popupLayer = (e_2) UiFactory.builder().parent(stage.o0()).build();
        // Only mainLayer carries the BackHandlerStage input handler.
        mainLayer = (e_2) UiFactory.builderWithInput(new BackHandlerStage()).parent(stage.o0()).build();
        uiLayer = (e_2) UiFactory.builder().parent(stage.o0()).build();
        // tầng top được thêm sau cùng, z-index cao nhất, sẽ luôn nằm đè lên các tầng khác
        topLayer = (e_2) UiFactory.builder().parent(stage.o0()).build();

        stage.o0().c0(new e.c.a.b0.a.g_2() {
            @Override
            public boolean d(e.c.a.b0.a.f_2 event, int keycode) {
                // Every key on the root is logged. The default result is returned unchanged, so
                // logging never consumes the event.
                AppLog.logKeyCode(keycode);
                return super.d(event, keycode);
            }
        });
    }

    public void updateViewport(int width, int height) {
        stage.p0().update(width, height);
    }

    public void updateFrame(float delta) {
        stage.N(delta);
        stage.f0();
        // The top screen's layout is refreshed every frame, after the stage calls.
        updateTopScreen();
    }
}
