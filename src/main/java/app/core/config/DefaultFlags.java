/*
 * Holds one global boolean flag, defaultEnabled, which starts true.
 */
package app.core.config;

public class DefaultFlags {
    public static boolean defaultEnabled = true;
}
