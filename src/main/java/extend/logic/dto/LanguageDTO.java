/*
 * Loads translation rows keyed by their key column, with one text field per language, when the
 * class is first used.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.ObjectMap;

import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;

public class LanguageDTO {
	static {
		loadData();
	}
	/**
	 * Has no initializer, so the map loaded by the static block above is kept.
	 */
	public static ObjectMap<String, LanguageDTO> map;

	//region members
	public String key;
	public String en;
	public String fr;
	public String de;
	public String pt;
	public String es;
	//endregion

	public static void loadData() {
	    map = CsvLoader.load(DataFiles.open("data/language.csv"), LanguageDTO[].class, "key", false);
	}


}
