/*
 * Undoes a launcher binding when a Compose disposable effect is disposed, by clearing the launcher
 * field of a SinglePermissionRequest.
 */
package permission;

import androidx.compose.runtime.DisposableEffectResult;

public final class ClearLauncherAction implements DisposableEffectResult {
    public final int kind;
    public final SinglePermissionRequest request;

    public ClearLauncherAction(SinglePermissionRequest singlePermissionRequest, int kind) {
        this.kind = kind;
        this.request = singlePermissionRequest;
    }

    @Override
    public final void dispose() {
        // Both branches clear the same field, so dispose acts alike for kind 0 and kind 1, the two
        // kinds LauncherCallbackBinder builds.
        switch (this.kind) {
            case 0:
                this.request.launcher = null;
                break;
            default:
                this.request.launcher = null;
                break;
        }
    }
}
