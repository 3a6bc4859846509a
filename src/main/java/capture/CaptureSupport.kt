package capture

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Permission checks for capture and storage features.
 */
object CaptureSupport {

    /**
     * Whether the app's manifest declares [permission] (uses-permission). A permission that is
     * not declared can never be granted, so features depending on it are hidden.
     */
    @JvmStatic
    fun isDeclared(context: Context, permission: String): Boolean {
        val packageManager = context.packageManager
        val info = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return info.requestedPermissions?.contains(permission) == true
    }
}
