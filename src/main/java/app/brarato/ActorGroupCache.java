package app.brarato;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ObjectMap;

import e.c.a.b0.a.e_2;
import e.c.a.x.s.p;

import screen.StageManager;
import engine.core.ui.UiGroup;
import engine.core.ui.UiFactory;

/**
 * Keeps one parent group on the stage and, inside it, one child layer per texture, in order of
 * first use.
 */
public class ActorGroupCache {

	public UiGroup group;
	public ObjectMap<e.c.a.x.m_2, UiGroup> groups;

	public ActorGroupCache(e.c.a.b0.a.e_2 stage) {
		group = (UiGroup) UiFactory
				.group()
				.onStage(stage)
				.build();
		groups = new ObjectMap<e.c.a.x.m_2, UiGroup>();
	}

	public static void setLayerBounds(e_2 layer) {
		// Bounds reach 30 past every screen edge, so the layer is worldWidth + 60 by worldHeight +
		// 60.
		layer.y(new Rectangle(-StageManager.getInstance().halfWidth - 30, -StageManager.getInstance().halfHeight - 30, StageManager.getInstance().worldWidth + 60, StageManager.getInstance().worldHeight + 60));
	}

	/**
	 * Children and map are cleared together so they stay in step; the next `groupFor` builds fresh
	 * layers.
	 */
	public void clear() {
		group.E1();
		groups.clear();
	}

	// one layer per texture, created on first use
	public UiGroup groupFor(p region) {
		e.c.a.x.m_2 texture = region.f();
		if (groups.get(texture) == null) {
			UiGroup g = new UiGroup();
			group.A1(g);
			groups.put(texture, g);
			setLayerBounds(g);
		}
		return groups.get(texture);
	}

}
