package app.collectors

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the merged flow operators of app.fragment.SuspendInvoker (its cases 5 and 10): each
 * value of the upstream flow is handed, with [argument], to the operator picked by [kind] (0 or 8),
 * which emits its result to [downstream].
 *
 * No flow of the program is built with SuspendInvoker cases 5 or 10, so neither operator has a
 * building site to be written from yet.
 */
class TransformCollector(
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> throw IllegalStateException("case 0 not written")
            8 -> throw IllegalStateException("case 8 not written")
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
