/*
 * Loads ball rows from a CSV into a map keyed by id when the class is first used, and looks them
 * up by id.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.ObjectMap;

import app.game.ball.BallType;

import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;

public class BallDTO {
	public static ObjectMap<Integer, BallDTO> map;

	static {
		loadMap();
	}

	//region members
	public int id;
	public String skin;
	public String texture;
	public BallType ballType;
	public String animExplose;
	//endregion

	public static BallDTO getDtoById(int id) {
		BallDTO dto = map.get(id);
		// Unknown ids fall back to the entry with id 1.
		return dto == null ? getDtoById(1) : dto;
	}

	public static void loadMap() {
		map = CsvLoader.load(DataFiles.open("data/ballData.csv"), BallDTO[].class, "id", false);
	}
}
