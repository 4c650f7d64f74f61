/*
 * Loads skin rows keyed by id and keeps a list of them sorted by id. When the class is first used,
 * it links each row to a skin of the Shiba.skel skeleton by name suffix and stores that skin and
 * its index in the skeleton's skin list.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;

import asset.AssetManager;
import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;
import core.lib.util.Reporter;

public class SkinDTO {
	static {
		// The loop below depends on map already being filled.
		loadMap();
		for (var skin :
			SkinDTO.map.values()) {
			SkeletonData skeletonData = AssetManager.getSpine("Shiba.skel").data;
			skin.skin = findSkin(skeletonData, skin.name);
			// A name with no match leaves skin null and is reported; loading goes on with the next
			// row.
			if (skin.skin == null) {
				Reporter.report("skin null", skin.name);
			}
			// Searches the skeleton's skin list by identity for the matched skin.
			skin.idInSpine = skeletonData.getSkins().indexOf(skin.skin, true);
		}
	}
	public static ObjectMap<Integer, SkinDTO> map;
	public static Array<SkinDTO> skinDTOArray;

	//region members
	public int id;
	public String name;
	public Skin skin;
	public String rename;
	public int idInSpine;
	//endregion

	public static Skin findSkin(SkeletonData skeletonData, String name) {
		for (var s :
			skeletonData.getSkins()) {
			// The first skin whose name ends with the given text wins, so "red" matches "a/red"
			// but also "dark_red" if that skin comes first.
			if(s.getName().endsWith(name)) return s;
		}
		return null;
	}

	public static SkinDTO getDtoById(int id) {
		SkinDTO dto = map.get(id);
		// Unknown ids fall back to skin 0.
		return dto == null ? getDtoById(0) : dto;
	}

	public static void loadMap() {
		map = CsvLoader.load(DataFiles.open("data/skinData.csv"), SkinDTO[].class, "id", false);
		skinDTOArray = new Array<>();
		// Holds the same objects as map, so the skin fields set in the static block are seen
		// through both.
		for (var skin : map.values()) {
			skinDTOArray.add(skin);
		}
		skinDTOArray.sort((a,b) -> a.id - b.id);
	}
}
