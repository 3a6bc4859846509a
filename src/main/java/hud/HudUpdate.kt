package hud

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs [update] of the on-screen panels on the main thread: at once when called there, else
 * posted to the main looper (views may only be touched from the main thread).
 */
fun hudUpdate(update: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        update()
    } else {
        mainHandler.post { update() }
    }
}
