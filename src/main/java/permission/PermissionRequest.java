package permission;

/**
 * State of a single runtime permission request.
 */
public interface PermissionRequest {
    void launch();
    String getPermission();
    /**
     * In SinglePermissionRequest this is Granted.INSTANCE or a Denied carrying its rationale flag.
     */
    PermissionStatus getStatus();
}
