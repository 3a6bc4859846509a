package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts coroutines whose bodies are the app's compiled suspend blocks: objects implementing
 * Function2(receiver, continuation), as every suspend lambda is on the JVM. Callable from Java and
 * Kotlin alike.
 */
object CoroutineLauncher {

    /**
     * Launches [block] in [scope], in the form of the compiled default-argument call: mask bit 0
     * leaves the context empty (the scope's own), bit 1 starts with [CoroutineStart.DEFAULT]; a
     * null value takes the same default.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: Function2<*, *, *>,
        mask: Int
    ): Job {
        val ctx = if ((mask and 1) != 0 || context == null) EmptyCoroutineContext else context
        val how = if ((mask and 2) != 0 || start == null) CoroutineStart.DEFAULT else start
        @Suppress("UNCHECKED_CAST")
        return scope.launch(ctx, how, block as suspend CoroutineScope.() -> Unit)
    }

    /** Runs the compiled suspend [block] in [context] and returns its result. */
    @JvmName("runOnBlock")
    suspend fun runOn(context: CoroutineContext, block: Function2<*, *, *>): Any? {
        @Suppress("UNCHECKED_CAST")
        return withContext(context, block as suspend CoroutineScope.() -> Any?)
    }

    /** Runs [block] in [context] and returns its result. */
    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    /** Throws CancellationException when the job of [context] is no longer active. */
    @JvmStatic
    fun ensureActive(context: CoroutineContext) {
        context.ensureActive()
    }
}
