package app.permissions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Tasks that need their activity on screen. */
object ActivityTasks {

    /**
     * Runs [task] on the main thread as soon as [activity] is resumed: at once when it already is,
     * else at its next resume. A task whose activity is destroyed first is dropped.
     */
    @JvmStatic
    fun runWhenReady(activity: LifecycleOwner, task: () -> Any?) {
        val lifecycle = activity.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            task()
            return
        }
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                task()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
            }
        })
    }
}
