package services

import android.app.ActivityManager
import android.content.Context
import app.context.AppContextHolder

/**
 * Facts about the app's own running services.
 */
object ServiceUtils {

    /**
     * Number of this app's services that are started and running now (track recording,
     * navigation and the like). WorkManager's own services, which run the app's workers, are not
     * counted, so a worker asking this does not count itself.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun countActiveServices(): Int {
        val context = AppContextHolder.app
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return 0
        // for other apps than the caller the list holds only the caller's own services
        return am.getRunningServices(Int.MAX_VALUE).count { info ->
            info.started
                && info.service.packageName == context.packageName
                && !info.service.className.startsWith("androidx.work.")
        }
    }
}
