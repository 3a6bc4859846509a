package app.handler

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * Handler of the main thread bound to one activity. It holds the activity only weakly, so a
 * message still queued does not keep a finished activity in memory.
 */
class ActivityHandler(activity: Activity) : Handler(Looper.getMainLooper()) {

    private val activityRef = WeakReference(activity)

    /** The bound activity, or null once it has been collected. */
    val activity: Activity?
        get() = activityRef.get()
}
