/*
 * Holds one shared AuthUser subclass instance in INSTANCE, adding no behavior.
 */
package app.hilt;

public final class DefaultKeyProvider extends AuthUser {
    public static final DefaultKeyProvider INSTANCE = new DefaultKeyProvider();
}
