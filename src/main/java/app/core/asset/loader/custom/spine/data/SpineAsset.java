package app.core.asset.loader.custom.spine.data;

import com.esotericsoftware.spine.SkeletonData;

/**
 * A loaded Spine skeleton (SPINE manifest nodes), with its attachments bound to its atlas.
 */
public class SpineAsset {
    public SkeletonData data;
}
