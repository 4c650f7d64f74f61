/*
 * Loads item rows keyed by id when the class is first used and looks them up, reporting any id
 * that is missing.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.ObjectMap;

import app.item.ItemType;

import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;
import core.lib.util.Reporter;

public class ItemDTO {
	public static ObjectMap<Integer, ItemDTO> map;

	static {
		loadMap();
	}

	//region members
	public int id;
	public int price;
	public String texture;
	public ItemType itemType;
	public int levelUnlock;
	public String texture_reward;
	public String tutorial;
	//endregion

	public String getTutorialLanguageKey () {
		// Item 5 gives "TUT_ITEM5".
		return "TUT_ITEM" + id;
	}

	public static ItemDTO getDtoById(int id) {
		ItemDTO dto = map.get(id);
		if (dto == null) {
			// Reports the missing id, then falls back to item 1.
			Reporter.report("Item DTO NULL", id);
			return getDtoById(1);
		}
		return dto;
	}

	public static void loadMap() {
		map = CsvLoader.load(DataFiles.open("data/itemData.csv"), ItemDTO[].class, "id", false);
	}
}
