package app.camera

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

/**
 * Runs one of several small tasks, selected by [type], on the two captured arguments.
 */
class TaggedRunnable(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    /**
     * Any type outside 0..28 falls through to the constraint-listener branch at the end.
     */
    override fun run() {
        when (type) {
            4 -> {
                val cameraThreading = first as CameraThreading
                val task = second as Runnable
                val insideTask = cameraThreading.dispatcherHolder
                // The flag stays set only while the task runs. Removing it in finally keeps a
                // throwing task from leaving it set for later work on this thread.
                insideTask.set(true)
                try {
                    task.run()
                } finally {
                    insideTask.remove()
                }
            }
            20 -> {
                (first as ViewGroup).removeView(second as ComposeView)
            }
            // The other types stand in TaggedRunnableUnbuiltCases: no site of the program builds them
            // (4 is the camera thread hop of ThreadHopExecutor, 20 removes a ComposeView from its parent).
            else -> throw IllegalStateException("type $type not written")
        }
    }
}
