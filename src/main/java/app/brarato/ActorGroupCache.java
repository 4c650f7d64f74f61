/*
 * Sorts actors into one child layer per texture, all under a single root group placed on the given
 * stage. groupFor makes and registers a layer the first time a texture is asked for, then returns
 * that same layer. clear empties both the root and the map, so the next request makes fresh
 * layers.
 */
package app.brarato;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;

import screen.StageManager;
import engine.core.ui.UiGroup;
import engine.core.ui.UiFactory;

public class ActorGroupCache {

	public UiGroup group;
	public ObjectMap<Texture, UiGroup> groups;

	public ActorGroupCache(Group stage) {
		group = UiFactory
				.group()
				.onStage(stage)
				.build();
		groups = new ObjectMap<Texture, UiGroup>();
	}

	public static void setLayerBounds(Group layer) {
		// The culling area starts 30 units beyond the stage's half width and half height on the
		// left and bottom, and is 60 units wider and taller than the world size.
		layer.setCullingArea(new Rectangle(-StageManager.getInstance().halfWidth - 30, -StageManager.getInstance().halfHeight - 30, StageManager.getInstance().worldWidth + 60, StageManager.getInstance().worldHeight + 60));
	}

	public void clear() {
		group.clearChildren();
		groups.clear();
	}

	// one layer per texture, created on first use
	public UiGroup groupFor(TextureRegion region) {
		Texture texture = region.getTexture();
		if (groups.get(texture) == null) {
			UiGroup g = new UiGroup();
			group.addActor(g);
			groups.put(texture, g);
			setLayerBounds(g);
		}
		return groups.get(texture);
	}

}
