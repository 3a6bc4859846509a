package app.progress

import android.os.Handler
import android.os.Looper
import android.util.Log
import geometry.model.TreeVisitor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs one background task: [TreeVisitor.visit] on a worker thread, then [TreeVisitor.finish] on
 * the main thread unless the run was cancelled meanwhile. The task may report its progress
 * through [setProgress] and [setMessage]; they are shown in [dialog] when there is one, which is
 * closed once the task is done.
 */
class TaskContext(
    /** The task being run. */
    @JvmField val workTask: TreeVisitor,
    private val dialog: ProgressDialogFragment?,
) {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var cancelled = false

    @Volatile
    private var future: Future<*>? = null

    /** True once [cancel] was called. */
    val isCancelled: Boolean
        get() = cancelled

    /** Starts the task in the background; a second call does nothing. */
    fun start() {
        synchronized(this) {
            if (future != null || cancelled) {
                return
            }
            future = executor.submit { runTask() }
        }
    }

    private fun runTask() {
        try {
            workTask.visit(this)
        } catch (e: Exception) {
            Log.e(TAG, "visit(), task: $workTask", e)
        }
        mainHandler.post {
            if (!cancelled) {
                try {
                    workTask.finish()
                } finally {
                    closeDialog()
                }
            }
        }
    }

    /**
     * Stops the run: [TreeVisitor.finish] is not called any more. With [mayInterrupt] the worker
     * thread is interrupted too (the user cancelled); without it the task may finish its work in
     * the background.
     */
    fun cancel(mayInterrupt: Boolean) {
        cancelled = true
        future?.cancel(mayInterrupt)
    }

    /** Shows [value] as the progress, out of the task's maximum ([TreeVisitor.getPriority]). */
    fun setProgress(value: Int) {
        val target = dialog ?: return
        mainHandler.post {
            runCatching {
                val bar = target.progressBar
                val max = workTask.getPriority()
                if (max > 0) {
                    bar.isIndeterminate = false
                    bar.max = max
                    bar.progress = value.coerceIn(0, max)
                    target.progressTextView.text = "$value / $max"
                } else {
                    target.progressTextView.text = value.toString()
                }
            }
        }
    }

    /** Shows [message] below the progress bar. */
    fun setMessage(message: CharSequence?) {
        val target = dialog ?: return
        mainHandler.post {
            runCatching { target.progressTextView.text = message ?: "" }
        }
    }

    private fun closeDialog() {
        val target = dialog ?: return
        if (target.isAdded) {
            runCatching { target.dismissAllowingStateLoss() }
        }
    }

    private companion object {
        const val TAG = "TaskContext"

        val executor: ExecutorService = Executors.newCachedThreadPool(object : ThreadFactory {
            private val count = AtomicInteger()
            override fun newThread(r: Runnable): Thread =
                Thread(r, "task-" + count.incrementAndGet()).apply { isDaemon = true }
        })
    }
}
