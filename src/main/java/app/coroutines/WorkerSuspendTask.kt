package app.coroutines

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * A suspending task that awaits [worker].
 * If [stopTask] is true, the result of [worker] is dropped and [Unit] is returned.
 */
internal class WorkerSuspendTask(
    private val stopTask: Boolean,
    private val worker: CompletableDeferred<*>
) : suspend (CoroutineScope) -> Any? {
    /**
     * Awaits the underlying [worker].
     * @return the worker's result, or [Unit] when [stopTask] is true.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = if (stopTask) {
        // Still awaits so the caller suspends until completion and a worker failure is rethrown;
        // only the value is dropped.
        worker.await()
        Unit
    } else {
        worker.await()
    }
}
