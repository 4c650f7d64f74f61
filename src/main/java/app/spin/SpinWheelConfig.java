package app.spin;

/**
 * Lucky spin settings: one free spin per cooldown, timed by control.
 */
public class SpinWheelConfig {
    public static final long cooldownMillis = 4L * 60 * 60 * 1000;
    public static final SpinWheelConfig instance = new SpinWheelConfig();
    public static final SpinWheelControl control = new SpinWheelControl();

    public boolean hasFreeSpin() {
        return control.canSpin();
    }
}
