/*
 * Wraps a source flow so that each collection passes the downstream collector through an adapter
 * chosen by kind. Kinds 0 to 2 use a CollectorAdapter, while 3 and every other value use a
 * TransformCollector, each with its own integer argument.
 */
package routeplanner

import app.flow.StepDispatcher as CollectorAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.flow3.StageCollector as TransformCollector

/**
 * Collects the source flow through a collector chosen by [kind].
 */
class RoutePlannerFlowCollector(
    val source: Flow<Any?>,
    val kind: Int
) : Flow<Any?> {
    /**
     * A new adapter is built on every call, so separate collections never share adapter state.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> source.collect(CollectorAdapter(collector, 10))
            1 -> source.collect(CollectorAdapter(collector, 20))
            2 -> source.collect(CollectorAdapter(collector, 22))
            3 -> source.collect(TransformCollector(collector, 18))
            else -> source.collect(TransformCollector(collector, 26))
        }
    }
}
