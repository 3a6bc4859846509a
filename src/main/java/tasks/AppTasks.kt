package tasks

import android.os.Handler
import android.os.Looper

/**
 * Runs app-level tasks on the main thread, after the current event (a list click, a dialog
 * action) has finished.
 */
object AppTasks {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun launch(task: Runnable) {
        mainHandler.post(task)
    }
}
