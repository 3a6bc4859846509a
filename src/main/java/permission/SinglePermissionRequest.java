/*
 * Tracks one runtime permission as observable Compose state. The constructor computes the starting
 * status, getStatus reads it so that readers recompose when it changes, and refreshStatus is the
 * only place the state is set again, so a result callback has to call it for the state to move.
 * launch needs the launcher field to be set first.
 */
package permission;

import android.os.Build;

import androidx.core.content.PermissionChecker;
import androidx.activity.compose.ManagedActivityResultLauncher;
import util.ThrowHelpers;
import androidx.compose.runtime.MutableState;

/**
 * A Permission request.
 */
public final class SinglePermissionRequest implements PermissionRequest {
    public final String permission;
    public final android.app.Activity activity;
    public ManagedActivityResultLauncher launcher;
    public final androidx.compose.runtime.MutableState statusState;
    public final android.content.Context context;

    public SinglePermissionRequest(String permission, android.content.Context context, android.app.Activity activity) {
        this.permission = permission;
        this.context = context;
        this.activity = activity;

        PermissionStatus initialStatus = computeStatus();
        // Structural equality means that setting an equal status again, for example Denied(false)
        // over Denied(false), does not notify readers.
        this.statusState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(initialStatus, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    }

    @Override
    public final void launch() {
        ManagedActivityResultLauncher launcher = this.launcher;
        if (launcher == null) {
            ThrowHelpers.illegalState("ActivityResultLauncher cannot be null");
        } else {
            launcher.launch(this.permission, null);
        }
    }

    @Override
    public final String getPermission() {
        return this.permission;
    }

    public final PermissionStatus computeStatus() {
        boolean shouldShowRequestPermissionRationale;

        // 0 is PermissionChecker.PERMISSION_GRANTED, so a held permission returns Granted without
        // any rationale lookup.
        if (PermissionChecker.checkSelfPermission(this.context, this.permission) == 0) {
            return Granted.INSTANCE;
        }

        boolean isSdkInt13OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        boolean isPostNotificationsPermission = this.permission.equals("android.permission.POST_NOTIFICATIONS");
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that it yields
        // Denied(false) without asking the activity.
        if (!isSdkInt13OrHigher && isPostNotificationsPermission) {
            shouldShowRequestPermissionRationale = false;
        } else {
            android.app.Activity activity = this.activity;
            // S_V2 is API 32, so API 32 and above call the Activity method directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(this.permission);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                // On API 31 the rationale is read from the PackageManager through reflection
                try {
                    android.content.pm.PackageManager packageManager = activity.getApplication().getPackageManager();
                    // If the method is missing or the reflective call fails, the catch falls back
                    // to the Activity method.
                    java.lang.reflect.Method declaredMethod = android.content.pm.PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class);
                    Object result = declaredMethod.invoke(packageManager, this.permission);
                    shouldShowRequestPermissionRationale = ((Boolean) result).booleanValue();
                } catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException | IllegalAccessException unused) {
                    shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(this.permission);
                }
            } else {
                // Below API 31 the Activity method is used directly.
                shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(this.permission);
            }
        }
        // Any permission that is not held ends here, e.g. a denied permission whose rationale
        // check returns true gives Denied(true).
        return new Denied(shouldShowRequestPermissionRationale);
    }

    public final void refreshStatus() {
        androidx.compose.runtime.MutableState mutableState = this.statusState;
        PermissionStatus newStatus = computeStatus();
        // The status is computed first and then written, so readers see only the fresh value.
        mutableState.setValue(newStatus);
    }

    @Override
    public final PermissionStatus getStatus() {
        return (PermissionStatus) ((MutableState) this.statusState).getValue();
    }
}
