package capture

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/**
 * Permission checks for capture and storage features.
 */
object CaptureSupport {

    /**
     * Whether the app's manifest declares [permission] (uses-permission). A permission that is
     * not declared can never be granted, so features depending on it are hidden.
     */
    @JvmStatic
    fun isDeclared(context: Context, permission: String): Boolean =
        ownPackageInfo(context, PackageManager.GET_PERMISSIONS)?.requestedPermissions?.contains(permission) == true

    /** The app's own package info, read with [flags]; null when it cannot be read. */
    internal fun ownPackageInfo(context: Context, flags: Int): PackageInfo? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(flags.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, flags)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /** Numbers the result keys of [requestCaptureAccess], so requests in flight never share one. */
    private val captureRequestIds = AtomicInteger()

    /**
     * Runtime permissions that capturing in [mode] needs. A camera intent needs no permission,
     * unless the manifest declares CAMERA: then Android refuses the intent until CAMERA is
     * granted, so it is asked for only in that case.
     */
    private fun capturePermissions(context: Context, mode: CaptureMode): List<String> {
        val permissions = ArrayList<String>()
        when (mode) {
            CaptureMode.PHOTO -> {
                if (isDeclared(context, Permission.CAMERA.permission)) {
                    permissions.add(Permission.CAMERA.permission)
                }
            }
        }
        return permissions
    }

    /**
     * Makes sure the app may capture in [mode], then runs [onGranted] (which starts the capture).
     * Permissions already granted (or not needed) run [onGranted] at once; the missing ones are
     * asked for through the activity's result registry and the answer runs [onGranted] when all
     * were granted, [onDenied] otherwise.
     */
    @JvmStatic
    fun requestCaptureAccess(activity: ComponentActivity, mode: CaptureMode,
            onDenied: () -> Any?, onGranted: () -> Any?) {
        val missing = capturePermissions(activity, mode).filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        // Registered without a lifecycle owner, so it may happen at any time (on a click); the
        // launcher is unregistered as soon as its one answer has arrived.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "capture_access_" + captureRequestIds.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            if (missing.all { result[it] == true }) onGranted() else onDenied()
        }
        launcher.launch(missing.toTypedArray())
    }
}
