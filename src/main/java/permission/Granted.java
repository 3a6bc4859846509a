/*
 * Single shared status that computeStatus returns once the permission check passes.
 */
package permission;

/**
 * Granted permission status.
 */
public final class Granted implements PermissionStatus {
    public static final Granted INSTANCE = new Granted();
}
