// Stand-in for spine-libgdx's SkeletonActor under the obfuscated name the project uses; members
// delegate to com.esotericsoftware.spine.utils.SkeletonActor. A1()/B1() return views that give the
// AnimationState, Skeleton, Slot, Bone and SkeletonData members their obfuscated names.
package e.f.a.z;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.utils.SkeletonActor;

import e.c.a.b0.a.b_2;

public class a extends SkeletonActor implements b_2 {

    public a(SkeletonRenderer renderer, Skeleton skeleton, AnimationState state) {
        super(renderer, skeleton, state);
    }

    public StateView A1() {
        return new StateView(getAnimationState());
    }

    public SkeletonView B1() {
        return new SkeletonView(getSkeleton());
    }

    public record StateView(AnimationState state) {
        public void b(int trackIndex, String animationName, boolean loop, float delay) {
            state.addAnimation(trackIndex, animationName, loop, delay);
        }

        public StateDataView o() {
            return new StateDataView(state.getData());
        }
    }

    public record StateDataView(AnimationStateData data) {
        public void b(float defaultMix) {
            data.setDefaultMix(defaultMix);
        }
    }

    public record SkeletonView(Skeleton skeleton) {
        public SlotView b(String slotName) {
            return new SlotView(skeleton.findSlot(slotName));
        }

        public SkeletonDataView f() {
            return new SkeletonDataView(skeleton.getData());
        }

        public BoneView g() {
            return new BoneView(skeleton.getRootBone());
        }
    }

    public record SlotView(Slot slot) {
        public void g(Attachment attachment) {
            slot.setAttachment(attachment);
        }
    }

    public record SkeletonDataView(SkeletonData data) {
        public Array<Skin> l() {
            return data.getSkins();
        }
    }

    public record BoneView(Bone bone) {
        public void i(float rotation) {
            bone.setRotation(rotation);
        }

        public void j(float scale) {
            bone.setScale(scale);
        }
    }
}
