/*
 * Loads season rows keyed by id and keeps a copy sorted by id in seasonDTOArray, rebuilt each time
 * loadMap runs.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;

public class SeasonDTO {
	static {
		loadMap();
	}
	public static ObjectMap<Integer, SeasonDTO> map;
	/**
	 * Set only by loadMap, from the values of map.
	 */
	public static Array<SeasonDTO> seasonDTOArray;

	//region members
	public int id;
	public int ballTarget;
	public String reward;
	//endregion


	public static SeasonDTO getDtoById(int id) {
		return map.get(id);
	}

	private static Array<SeasonDTO> getSeasonDtoArray() {
		Array<SeasonDTO> items = map.values().toArray();
		items.sort((a, b) -> a.id - b.id);
		return items;
	}

	public static void loadMap () {
		map = CsvLoader.load(DataFiles.open("data/seasonData.csv"), SeasonDTO[].class, "id", false);
		// Must come after map is assigned, because the array is built from map's values.
		seasonDTOArray = getSeasonDtoArray();
	}
}
