/*
 * Loads purchase offers keyed by package name and returns them one at a time or as a list sorted
 * by id.
 */
package extend.logic.dto;

import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;

public class IAPDTO {
	static {
		loadMap();
	}
	/**
	 * Has no initializer, so the map loaded by the static block above is kept.
	 */
	public static ObjectMap<String, IAPDTO> map;

	//region members
	public int id;
	public String packageName;
	public float price;
	public String reward;
	public String desc;
	public OfferType offerType;
	//endregion

	public static IAPDTO getDTOByPackId(String id) {
		return map.get(id);
	}

	public static Array<IAPDTO> getArrayIAPDTO() {
		// Builds a new array on each call, sorted by ascending id rather than by package name.
		Array<IAPDTO> items = map.values().toArray();
		items.sort((a, b) -> a.id - b.id);
		return items;
	}

	public static void loadMap() {
		map = CsvLoader.load(DataFiles.open("data/iap.csv"), IAPDTO[].class, "packageName", false);
	}
}
