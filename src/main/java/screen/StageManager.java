package screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;

import engine.core.ui.UiFactory;
import engine.core.ui.BaseScreen;
import app.core.util.AppLog;

import app.input.BackHandlerStage;

/**
 * Singleton owning the one stage. Its layers are added in the order popup, main, ui, top, so
 * popupLayer sits below mainLayer.
 */
public class StageManager {

    public static StageManager instance;
    public Batch batch;
    public Stage stage;
    public Group mainLayer, popupLayer, uiLayer, topLayer;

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

    public void clearToTopScreen() {
        // Walks the main layer top-down. Only the topmost child gets onTopResume, and only if it
        // is a UiScreen. Every other child, including a non-UiScreen top child, gets remove().
        for (int i = mainLayer.getChildren().size - 1; i >= 0; i--) {
            Actor child = mainLayer.getChildren().get(i);
            if (child instanceof BaseScreen && i == mainLayer.getChildren().size - 1) {
                ((BaseScreen) child).onTopResume();
            } else {
                child.remove();
            }
        }
    }

    public void runAfterDelay(float seconds, Runnable runnable) {
        // The delay is in seconds. The action is attached to uiLayer.
        uiLayer.addAction(Actions.delay(seconds, Actions.run(runnable)));
    }

    public Group getUiLayer() {
        return uiLayer;
    }

    public Group getPopupLayer() {
        return popupLayer;
    }

    /**
     * @return màn hình ở trên cùng
     */
    public BaseScreen getTopScreen() {
        // Returns null when the layer is empty or when the top child's exact class is not
        // UiScreen. Subclasses of UiScreen also give null, unlike the instanceof check in
        // clearToTopScreen.
        if (mainLayer.getChildren().size > 0) {
            Actor top = mainLayer.getChildren().peek();
            if (top.getClass() == BaseScreen.class) {
                return (BaseScreen) top;
            }
        }
        return null;
    }

    public Group getTopLayer() {
        return topLayer;
    }

    public Stage getStage() {
        return stage;
    }

    public Group getMainLayer() {
        return mainLayer;
    }

    public void initStage() {
        batch = new TwoColorPolygonBatch();

        // Khởi tạo viewport và stage
        stage = new Stage(new ExtendViewport(720.0F, 1280.0F), batch);
        stage.getCamera().position.set(0f, 0f, 0f);

        // These sizes are cached once here. updateViewport does not recompute them.
        worldWidth = stage.getWidth();
        worldHeight = stage.getHeight();
        halfWidth = worldWidth / 2f;
        halfHeight = worldHeight / 2f;

        stage.getRoot().setTransform(false);
        popupLayer = UiFactory.builder().parent(stage.getRoot()).build();
        // Only mainLayer carries the BackHandlerStage input handler.
        mainLayer = UiFactory.builderWithInput(new BackHandlerStage()).parent(stage.getRoot()).build();
        uiLayer = UiFactory.builder().parent(stage.getRoot()).build();
        // tầng top được thêm sau cùng, z-index cao nhất, sẽ luôn nằm đè lên các tầng khác
        topLayer = UiFactory.builder().parent(stage.getRoot()).build();

        stage.getRoot().addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Every key on the root is logged. The default result is returned unchanged, so
                // logging never consumes the event.
                AppLog.logKeyCode(keycode);
                return super.keyDown(event, keycode);
            }
        });
    }

    public void updateViewport(int width, int height) {
        stage.getViewport().update(width, height);
    }

    public void updateFrame(float delta) {
        stage.act(delta);
        stage.draw();
        // The top screen's layout is refreshed every frame, after the stage calls.
        updateTopScreen();
    }
}
