package app.dialog2

import android.app.ActivityManager
import android.content.Context
import app.context.AppContextHolder

/**
 * The app's own services as Android runs them.
 */
object Services {

    /**
     * How many of the app's services run in the foreground now (track recording, navigation,
     * live tracking and the like, each shown by its notification). The start sequence skips the
     * in-app update check while any does, as an update's restart would stop it.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun runningCount(): Int {
        val context: Context = AppContextHolder.app
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return 0
        // Since Android 8 this lists only the caller's own services.
        return manager.getRunningServices(Int.MAX_VALUE).count {
            it.service.packageName == context.packageName && it.foreground
        }
    }
}
