package app.booster2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.esotericsoftware.spine.Bone;

import app.util.SkeletonActor;

/**
 * The gun at the bottom of the board: it turns toward the aim and plays its shot. The ball ready
 * to fire sits in ballSlot, drawn over the gun; both use the shooter's coordinates.
 */
public class Launcher extends Group {
    public SkeletonActor skeleton;
    public Group ballSlot;

    public Launcher() {
        skeleton = new SkeletonActor("Launcher.skel")
                .addTo(this)
                .setPos(BoardConfig.launcherPosition.x, BoardConfig.launcherPosition.y)
                .setAnimation(0, "idle", true);
        skeleton.getActor().setTouchable(Touchable.disabled);
        ballSlot = new Group();
        addActor(ballSlot);
    }

    /** Turns the gun (its root bone) to angle degrees, 0 pointing up, taking 1/speed of a second. */
    public void rotateGun(float angle, int speed) {
        Bone gun = skeleton.getActor().getSkeleton().getRootBone();
        float from = gun.getRotation();
        skeleton.getActor().clearActions();
        skeleton.getActor().addAction(new TemporalAction(1f / speed) {
            @Override
            protected void update(float percent) {
                gun.setRotation(MathUtils.lerp(from, angle, percent));
            }
        });
    }

    public void onShoot() {
        skeleton.setAnimation(0, "shoot", false).addAnimation(0, "idle", true, 0);
    }
}
