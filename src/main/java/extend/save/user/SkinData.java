package extend.save.user;

import com.badlogic.gdx.utils.Array;

/**
 * Skins inside UserData's JSON: the owned skin ids (indices into Shiba.skel's skin list) and the
 * one in use. A new save owns and uses skin 0.
 */
public class SkinData {
    public Array<Integer> onwedSkinId = Array.with(0);
    public int choosingSkinId = 0;
}
