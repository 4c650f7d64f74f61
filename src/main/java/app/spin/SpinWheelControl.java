package app.spin;

import extend.save.user.UserData;

import engine.core.util.TimeUtil;

/**
 * The free-spin timer over UserData.spinGift.last_getted, the time of the last spin.
 */
public class SpinWheelControl {
    public boolean canSpin() {
        return getRemainingMillis() == 0;
    }

    /** Starts the cooldown from now. */
    public void reset() {
        UserData.get().save(() -> UserData.get().spinGift.last_getted = TimeUtil.now());
    }

    public long getRemainingMillis() {
        long next = UserData.get().spinGift.last_getted + SpinWheelConfig.cooldownMillis;
        return Math.max(0, next - TimeUtil.now());
    }
}
