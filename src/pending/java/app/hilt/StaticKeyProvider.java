/*
 * Holds one shared AuthUser subclass instance in INSTANCE, adding no behavior.
 */
package app.hilt;

public final class StaticKeyProvider extends AuthUser {
    public static final StaticKeyProvider INSTANCE = new StaticKeyProvider();
}
