/*
 * Contract for a permission request: check whether it is granted, launch it, and list the
 * permissions it covers.
 */
package permission;

/**
 * A Permission request.
 */
public interface PermissionRequester {
    boolean isGranted();
    void launch();
    java.util.List getPermissions();
}
