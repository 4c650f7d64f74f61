/*
 * Loads lucky spin rewards keyed by id when the class is first used; getDtoById returns null for
 * unknown ids.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.ObjectMap;

import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;

public class LuckySpinRewardDTO {
	static {
		loadMap();
	}
	/**
	 * Has no initializer, so declaring it after the static block does not clear the loaded map.
	 */
	public static ObjectMap<Integer, LuckySpinRewardDTO> map;

	//region members
	public int id;
    public String texture;
    public String reward;
	//endregion


	public static LuckySpinRewardDTO getDtoById(int id) {
		return map.get(id);
	}

	public static void loadMap () {
		map = CsvLoader.load(DataFiles.open("data/luckySpinData.csv"), LuckySpinRewardDTO[].class, "id", false);
	}
}
