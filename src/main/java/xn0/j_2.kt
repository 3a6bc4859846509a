package xn0

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector written in the continuation-passing form: [j] takes the emitted value and the
 * caller's continuation and returns the result or COROUTINE_SUSPENDED. Java implementors
 * (MapItemsCollector, VisibilityCollector) are handed to kotlinx `Flow.collect`, so [emit] forwards
 * each value to [j].
 */
interface j_2<T> : FlowCollector<T> {
    fun j(value: T, continuation: Continuation<Any?>): Any?

    override suspend fun emit(value: T) {
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> j(value, cont) }
    }
}
