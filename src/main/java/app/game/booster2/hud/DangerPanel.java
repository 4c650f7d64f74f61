package app.game.booster2.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.booster2.BoardConfig;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;

import asset.AssetManager;
import screen.StageManager;

/**
 * The red warning over the level while balls hang close to the launcher. Shown from the first
 * shot of a level on; reset hides it for the next level.
 */
public class DangerPanel extends Group {
    /** How close (in height) the lowest ball may come to the launcher before the warning. */
    public static final float DANGER_DISTANCE = 300;
    public static DangerPanel instance;

    private final Image glow;
    private boolean warned;

    public DangerPanel() {
        instance = this;
        StageManager stages = StageManager.getInstance();
        glow = new Image(new TextureRegionDrawable(AssetManager.getTextureRegion("danger_warning")));
        glow.setSize(stages.worldWidth, stages.worldHeight);
        glow.setPosition(0, 0, Align.center);
        glow.getColor().a = 0.4f;
        addActor(glow);
        setTouchable(Touchable.disabled);
        reset();
    }

    public static DangerPanel getInstance() {
        return instance;
    }

    /** Some ball of the board is within DANGER_DISTANCE of the launcher. */
    public boolean isActive() {
        float limit = BoardConfig.launcherPosition.y + DANGER_DISTANCE;
        for (Hex hex : HexGrid.getAllTiles())
            if (hex.getTile().getScreenY() < limit) return true;
        return false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        boolean danger = isVisible() && isActive();
        if (danger && !warned) SoundManager.getInstance().warningSound.play();
        glow.setVisible(danger);
        warned = danger;
    }

    public void reset() {
        warned = false;
        glow.setVisible(false);
        setVisible(false);
    }
}
