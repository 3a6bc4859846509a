package app.service

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/**
 * The two checks that RecordingActions.start makes before it starts the track recording service
 * as a foreground service. When either says no, start does not try: it asks for the battery
 * optimization exemption (an exempt app may start foreground services from the background), or,
 * when the app is exempt already, brings the app to the front.
 */
object ForegroundServiceHelper {

    /**
     * Whether the system lets the app start a foreground service now. Before Android 12 there is
     * no such limit. From Android 12 a start from the background is refused
     * (ForegroundServiceStartNotAllowedException, see ServiceErrorUtils), so the process itself
     * must be in the foreground: an activity on screen or a foreground service of its own.
     */
    @JvmStatic
    fun mayStartForegroundService(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
    }

    /**
     * Whether the user lets the app work in the background. The user can restrict an app's
     * background activity (Android 9 and later); the system then refuses the foreground services
     * that such an app starts while it is in the background.
     */
    @JvmStatic
    fun isForegroundServiceAllowed(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return true
        return !manager.isBackgroundRestricted
    }
}
