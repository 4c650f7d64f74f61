/*
 * Loads tutorial rows keyed by level number when the class is first used; getDtoByLevel returns
 * null for levels without a row.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.ObjectMap;

import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;

public class TutorialDTO {
	static {
		loadMap();
	}
	/**
	 * Has no initializer, so the map loaded by the static block above is kept.
	 */
	public static ObjectMap<Integer, TutorialDTO> map;

	//region members
	public int level;
    public int mainId;
    public int subId;
    public String desc;
	//endregion


	public static TutorialDTO getDtoByLevel(int level) {
		return map.get(level);
	}

	public static void loadMap () {
		map = CsvLoader.load(DataFiles.open("data/tutorialData.csv"), TutorialDTO[].class, "level", false);
	}
}
