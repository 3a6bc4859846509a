package permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import capture.CaptureSupport
import capture.Permission

/**
 * Runtime permission checks.
 */
object PermissionUtils {

    /**
     * True when [permission] is denied for good: not granted, and the system no longer offers the
     * request to the user (no rationale to show), so only the app's system settings can allow it.
     * A permission the user may still be asked for reads as not denied.
     */
    @JvmStatic
    fun isPermissionDenied(permission: Permission, activity: Activity): Boolean {
        val name = permission.permission
        return ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED
            && !activity.shouldShowRequestPermissionRationale(name)
    }

    /**
     * Whether the app's manifest names [permission]: as a uses-permission, or as the permission
     * that guards one of the app's services (BIND_ACCESSIBILITY_SERVICE on the lock-screen
     * accessibility service). False when the package info cannot be read.
     */
    @JvmStatic
    fun hasManifestPermission(context: Context, permission: String): Boolean {
        val info = CaptureSupport.ownPackageInfo(
            context, PackageManager.GET_PERMISSIONS or PackageManager.GET_SERVICES
        ) ?: return false
        return info.requestedPermissions?.contains(permission) == true
            || info.services?.any { it.permission == permission } == true
    }

    /**
     * Whether [permission] is granted to the app: PackageManager.PERMISSION_GRANTED (0) or
     * PERMISSION_DENIED (-1).
     */
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
