package engine.core.util;

public class DevMode {
    /**
     * On when the JVM runs with -DdevMode=true.
     */
    public static boolean isEnabled() {
        return Boolean.getBoolean("devMode");
    }
}
