package xn0

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector written in the continuation-passing form: [emitOrSuspend] takes the emitted
 * value and the caller's continuation and returns the result or COROUTINE_SUSPENDED. Java
 * implementors (MapItemsCollector, VisibilityCollector) are handed to kotlinx `Flow.collect`, so
 * [emit] forwards each value to [emitOrSuspend].
 */
interface ContinuationFlowCollector<T> : FlowCollector<T> {
    fun emitOrSuspend(value: T, continuation: Continuation<Any?>): Any?

    override suspend fun emit(value: T) {
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> emitOrSuspend(value, cont) }
    }
}
