package activity

import android.os.Process
import app.context.AppContextHolder

/** Actions on the app's activities as a whole. */
object ActivityUtils {

    /**
     * Closes the app: the current activity and every activity below it in its task finish. With
     * [killProcess] the process ends as well, so that nothing of the app keeps running.
     */
    @JvmStatic
    fun exitApp(killProcess: Boolean) {
        AppContextHolder.currentActivity?.finishAffinity()
        if (killProcess) {
            Process.killProcess(Process.myPid())
        }
    }
}
