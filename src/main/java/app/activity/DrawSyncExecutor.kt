package app.activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import app.animation.TaskRunnable
import androidx.activity.ComponentActivity
import java.util.concurrent.Executor

/**
 * Executor that runs the pending action on the next draw of the activity's decor view.
 * Stops listening to draws once fully drawn is reported or after 10 seconds.
 */
class DrawSyncExecutor(
    val activity: ComponentActivity,
) : Executor, ViewTreeObserver.OnDrawListener, Runnable {
    var pendingAction: Runnable? = null

    var listening = false

    /**
     * Fixed at construction. Once uptime passes this with no pending action, draws stop being
     * observed.
     */
    val deadline: Long = SystemClock.uptimeMillis() + 10000

    fun attach(view: View) {
        if (!listening) {
            listening = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    /**
     * When attached, an invalidate forces the draw that runs the command: invalidate on the main
     * thread, postInvalidate from others. When not attached, the task is posted to the next
     * animation frame.
     */
    override fun execute(command: Runnable) {
        pendingAction = command
        val decorView: View =  activity.getWindow().decorView
        if (listening) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate()
            } else {
                decorView.postInvalidate()
            }
        } else {
            decorView.postOnAnimation(TaskRunnable(this, 13))
        }
    }

    override fun onDraw() {
        val b = pendingAction
        if (b != null) {
            b.run()
            // Cleared after running, so each command runs at most once.
            pendingAction = null
            val fullyDrawnReporter = activity.fullyDrawnReporter
            val c: Boolean
            synchronized(fullyDrawnReporter) {
                c = fullyDrawnReporter.isFullyDrawnReported
            }
            if (c) { // no need to listen to draws anymore
                listening = false
                // Removal is posted rather than done here, because an OnDrawListener may not be
                // removed while draws are being dispatched.
                activity.getWindow().decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadline) { // more than 10 seconds since creation
            listening = false
            // stop listening to draws
            activity.getWindow().decorView.post(this)
        }
    }

    override fun run() {
        activity.getWindow().decorView.getViewTreeObserver().removeOnDrawListener(this)
    }
}
