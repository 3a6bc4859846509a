package screens

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object Threads {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [action] on the main thread after [delayMillis] milliseconds. */
    @JvmStatic
    fun runDelayed(delayMillis: Long, action: () -> Unit) {
        mainHandler.postDelayed(action, delayMillis)
    }
}
