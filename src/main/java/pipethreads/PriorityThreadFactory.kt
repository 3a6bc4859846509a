package pipethreads

import android.os.Process
import java.util.concurrent.ThreadFactory

/**
 * Thread factory that makes each thread of [base] run at the Android thread priority
 * [androidPriority] (for example -1 for IO/background pools, -3 for camera threads). The priority
 * is set inside the new thread, since the factory may be called from a thread with another one.
 */
class PriorityThreadFactory(
    private val androidPriority: Int,
    private val base: ThreadFactory
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        base.newThread {
            Process.setThreadPriority(androidPriority)
            runnable.run()
        }
}
