/*
 * Holds a shared default Settings instance and a static initialized flag.
 */
package app.auth2;

public abstract class DefaultSettings {
    public static boolean initialized;
    public static Settings DEFAULTS = new Settings(null, null, null, null, null, null, 0, null, null, 0, 8191);
}
