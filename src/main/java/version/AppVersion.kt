package version

import android.app.ActivityThread
import androidx.core.content.pm.PackageInfoCompat
import app.locus.background.PaidStorage

/**
 * Version of the running application and of the one that ran last, as the start-up check
 * compares them (the last ones are written by the start screen under the same keys).
 */
object AppVersion {

    /** Version code of the installed application (0 when it cannot be read). */
    fun getVersionCode(): Int {
        return try {
            val app = ActivityThread.currentApplication() ?: return 0
            PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0)).toInt()
        } catch (e: Exception) {
            0
        }
    }

    /** Version code that ran last, 0 before the first completed start (a new install). */
    fun getLastVersionCode(): Int =
        (PaidStorage.prim.getValue(0, "KEY_S_APPLICATION_VERSION_LAST") as Number).toInt()

    /** Same as [getLastVersionCode], the name the start-up view model uses. */
    fun lastVersionCode(): Int = getLastVersionCode()

    /** The application's label as shown in the launcher. */
    fun appName(): String = app.coroutine.AppUtils.getAppName()

    /**
     * Sub-version of builds that share a version code: the number after the third dot of the
     * version name ("4.30.1.2" -> 2), 0 when the name has no such part.
     */
    fun getSubVersion(): Int {
        val parts = app.coroutine.AppUtils.getVersionName().split('.')
        return parts.getOrNull(3)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
    }
}
