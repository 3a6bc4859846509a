package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * kotlinx.coroutines' builders in the form the compiled suspend lambdas call them: a suspending
 * call takes the caller's continuation last and returns its result or COROUTINE_SUSPENDED; a
 * suspend block is any suspend lambda object (a Function2 of its scope and continuation).
 */
object Builders {

    /** Runs the suspending [body] for the continuation [completion] of the compiled caller. */
    @Suppress("UNCHECKED_CAST")
    internal fun <R> suspendCall(completion: Continuation<*>, body: suspend () -> R): Any? =
        body.startCoroutineUninterceptedOrReturn(completion as Continuation<R>)

    /** `delay(duration)`. */
    @JvmStatic
    fun delay(duration: Duration, completion: Continuation<*>): Any? =
        suspendCall(completion) { kotlinx.coroutines.delay(duration) }

    /** `scope.launch(context, start, block)`: the same call as [CoroutineLauncher.launch]. */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: Function2<*, *, *>,
        defaults: Int
    ): Job = CoroutineLauncher.launch(scope, context, start, block, defaults)

    /** `withTimeout(timeout, block)`. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun withTimeout(timeout: Duration, block: Function2<*, *, *>, completion: Continuation<*>): Any? =
        suspendCall(completion) { withTimeout(timeout, block as suspend CoroutineScope.() -> Any?) }

    /** `withContext(context, block)`. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun withContext(context: CoroutineContext, block: Function2<*, *, *>, completion: Continuation<*>): Any? =
        suspendCall(completion) { withContext(context, block as suspend CoroutineScope.() -> Any?) }
}
