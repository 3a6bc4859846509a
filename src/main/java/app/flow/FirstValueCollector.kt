@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Collector of [SwitchingFlow] kind 15 (built there as case 7): the `take` operator's collector
 * for one value. [consumed] counts the values seen; the first one is handed to [downstream] and
 * then collection of the upstream is ended by an [AbortFlowException] tagged with [owner], which
 * the collecting call catches when the tag is its own.
 */
class FirstValueCollector(
    @JvmField val kind: Int,
    @JvmField val consumed: Ref.IntRef,
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val owner: Any,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        consumed.element++
        // As in take(1): the value that reaches the count is still emitted before the abort.
        downstream.emit(value)
        if (consumed.element >= 1) {
            throw AbortFlowException(owner)
        }
    }
}
