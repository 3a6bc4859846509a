package permission;

/**
 * Status of a runtime permission: {@link Granted}, or {@link Denied} (with whether the app should
 * show a rationale first).
 */
public interface PermissionStatus {
}
