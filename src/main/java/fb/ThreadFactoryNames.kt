package fb

import android.os.Process
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/**
 * The worker thread factory of the app's thread pools under the name that their builder uses
 * (`fb.d_2(highPriority)`): the default factory's threads, run at the default Android priority, or at
 * background priority when [highPriority] is false.
 */
class d_2(private val highPriority: Boolean) : ThreadFactory {

    private val base: ThreadFactory = Executors.defaultThreadFactory()

    override fun newThread(runnable: Runnable): Thread {
        val priority = if (highPriority) Process.THREAD_PRIORITY_DEFAULT else Process.THREAD_PRIORITY_BACKGROUND
        return base.newThread {
            Process.setThreadPriority(priority)
            runnable.run()
        }
    }
}
