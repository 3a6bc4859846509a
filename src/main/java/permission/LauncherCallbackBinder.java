/*
 * Effect body that stores an activity-result launcher on a SinglePermissionRequest when a Compose
 * disposable effect starts, and returns a ClearLauncherAction that clears it again on dispose.
 * Kind 0 and every other kind do the same work and differ only in the kind handed on to
 * ClearLauncherAction.
 */
package permission;

import kotlin.jvm.functions.Function1;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.DisposableEffectScope;

public final class LauncherCallbackBinder implements Function1 {
    public final int kind;
    public final ManagedActivityResultLauncher launcher;
    public final SinglePermissionRequest request;

    public LauncherCallbackBinder(SinglePermissionRequest singlePermissionRequest, ManagedActivityResultLauncher pointHolder, int kind) {
        this.kind = kind;
        this.request = singlePermissionRequest;
        this.launcher = pointHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
                // getClass acts as a null check, so a null scope throws NullPointerException
                // before anything is stored.
                disposableEffectScope.getClass();

                SinglePermissionRequest singlePermissionRequest = this.request;
                ManagedActivityResultLauncher pointHolder = this.launcher;
                // Until this runs, SinglePermissionRequest.launch finds a null launcher and
                // reports illegal state instead of launching.
                singlePermissionRequest.launcher = pointHolder;
                return new ClearLauncherAction(this.request, 0);
            default:
                DisposableEffectScope disposableEffectScope2 = (DisposableEffectScope) obj;
                disposableEffectScope2.getClass();

                SinglePermissionRequest request = this.request;
                ManagedActivityResultLauncher pointHolder2 = this.launcher;
                request.launcher = pointHolder2;
                return new ClearLauncherAction(this.request, 1);
        }
    }
}
