package permission;

/**
 * A permission with a fixed status, as built in inspection mode (StorageRootPage passes
 * Granted.INSTANCE) and for the names of a permission list (TrackSegmentList).
 */
public final class PermissionEntry implements PermissionRequest {
    public final String permission;
    public final PermissionStatus status;

    public PermissionEntry(String permission, PermissionStatus status) {
        this.permission = permission;
        this.status = status;
    }

    /**
     * The status is fixed and there is no activity result launcher behind it, so no request is
     * dispatched (as SinglePermissionRequest does while its launcher is unset).
     */
    @Override
    public final void launch() {
    }

    @Override
    public final String getPermission() {
        return this.permission;
    }

    @Override
    public final PermissionStatus getStatus() {
        return this.status;
    }
}
