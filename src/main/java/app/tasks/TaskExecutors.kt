package app.tasks

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's shared background executor, created on first use. BaseActivity shuts it down when
 * the app closes; the next use creates a new one.
 */
object TaskExecutors {

    private val lock = Any()

    private var current: ExecutorService? = null

    /** The shared executor. */
    @JvmStatic
    val executor: ExecutorService
        get() = synchronized(lock) {
            current ?: Executors.newCachedThreadPool().also { current = it }
        }

    /** Stops the shared executor: running tasks are interrupted, queued ones dropped. */
    @JvmStatic
    fun shutdown() {
        val executor = synchronized(lock) {
            current.also { current = null }
        }
        executor?.shutdownNow()
    }
}
