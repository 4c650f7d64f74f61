/*
 * Loads daily reward rows keyed by id when the class is first used; lookups return null for
 * unknown ids.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.ObjectMap;

import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;

public class DailyRewardDTO {
	static {
		loadMap();
	}
	/**
	 * Has no initializer, so declaring it after the static block does not reset the map that block
	 * loaded.
	 */
	public static ObjectMap<Integer, DailyRewardDTO> map;

	//region members
	public int id;
	public String reward;
	//endregion


	public static DailyRewardDTO getDtoById(int id) {
		return map.get(id);
	}

	public static void loadMap () {
		map = CsvLoader.load(DataFiles.open("data/dailyGiftData.csv"), DailyRewardDTO[].class, "id", false);
	}
}
