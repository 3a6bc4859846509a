@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "FunctionName")

package app.emitters

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SubscribedFlowCollector

/**
 * Collector that a merged flow ([app.fragment.SuspendInvoker]) hands to its upstream; [kind] selects
 * which one:
 * - 1: the collector of `SharedFlow.onSubscription(action)`. It passes every value on to [collector]
 *   and runs [argument] (`suspend FlowCollector.() -> Unit`) once the subscription is in place. It
 *   must be the library's own SubscribedFlowCollector, because the shared flow runs the action only
 *   for a collector of that class.
 */
fun ValueCollector(kind: Int, collector: FlowCollector<Any?>, argument: Any?): FlowCollector<Any?> =
    when (kind) {
        1 -> SubscribedFlowCollector(collector, argument as suspend FlowCollector<Any?>.() -> Unit)
        else -> throw IllegalArgumentException("ValueCollector: no case $kind")
    }
