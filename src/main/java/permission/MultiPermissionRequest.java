/*
 * Groups several permission requests into one. isGranted reads a derived Compose state, and launch
 * sends all their permission names through one activity-result launcher in a single request. The
 * launcher field must be set before launch is called.
 */
package permission;

import app.locus.core.AppHelpers;
import androidx.activity.compose.ManagedActivityResultLauncher;
import util.ThrowHelpers;

/**
 * A Permission request.
 */
public final class MultiPermissionRequest implements PermissionRequester {
    public final java.util.List requestedPermissions;
    public ManagedActivityResultLauncher launcher;
    public final androidx.compose.runtime.State grantedState;
    public final androidx.compose.runtime.State deniedState;
    public final java.util.List permissions;

    public MultiPermissionRequest(java.util.List requestedPermissions) {
        this.requestedPermissions = requestedPermissions;
        // Both list fields hold the same list object.
        this.permissions = requestedPermissions;

        // Each derived state is built from a StatusLambda given this request; isGranted reads this
        // one's value as a Boolean.
        this.grantedState = androidx.compose.runtime.SnapshotStateKt.derivedStateOf(new StatusLambda(this, 1));

        StatusLambda deniedLambda = new StatusLambda(this, 0);
        this.deniedState = androidx.compose.runtime.SnapshotStateKt.derivedStateOf(deniedLambda);

        StatusLambda rationaleLambda = new StatusLambda(this, 2);
        androidx.compose.runtime.SnapshotStateKt.derivedStateOf(rationaleLambda);
    }

    @Override
    public final boolean isGranted() {
        return ((Boolean) this.grantedState.getValue()).booleanValue();
    }

    @Override
    public final void launch() {
        ManagedActivityResultLauncher launcher = this.launcher;
        // With no launcher, ThrowHelpers reports illegal state and nothing is launched.
        if (launcher == null) {
            ThrowHelpers.illegalState("ActivityResultLauncher cannot be null");
            return;
        }
        java.util.List permissions = this.permissions;
        // The initial capacity comes from AppHelpers.sizeOrDefault, with 10 passed as the default.
        java.util.ArrayList names = new java.util.ArrayList(AppHelpers.sizeOrDefault(permissions, 10));
        for (Object permissionRequest : permissions) {
            // Every element must be a PermissionRequest or the cast throws; names keep the list's
            // order.
            names.add(((PermissionRequest) permissionRequest).getPermission());
        }
        // An empty list still launches, with an empty name array.
        launcher.launch(names.toArray(new String[0]), null);
    }

    @Override
    public final java.util.List getPermissions() {
        return this.permissions;
    }
}
