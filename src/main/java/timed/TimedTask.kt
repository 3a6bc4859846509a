package timed

import app.mapoverlay.BackgroundTaskCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A capture-free background block (`TimedTask(2, case, null)`) handed to a suspend call that
 * takes `suspend CoroutineScope.() -> T`, such as withTimeoutOrNull: it runs case [case] of the
 * app's merged background blocks, [BackgroundTaskCoroutine] (for example 8 waits until the store
 * is ready), and returns its result.
 */
class TimedTask(
    arity: Int,
    case: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {

    private val task = BackgroundTaskCoroutine(arity, case, completion)

    override suspend fun invoke(scope: CoroutineScope): Any? = task.run()
}
