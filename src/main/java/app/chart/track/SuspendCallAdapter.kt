/*
 * Turns a UiStateHolder into a Flow: each collect wraps the downstream collector in a wrapper type
 * and tag chosen by kind, then collects the delegate through that wrapper.
 */
package app.chart.track

import app.flow.StepDispatcher
import app.form.UiStateHolder
import app.coroutines6.GeotaggedMediaFlowMapper
import app.flow3.StageCollector

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SuspendCallAdapter(
    @JvmField val delegate: UiStateHolder,
    @JvmField val kind: Int)
    : Flow<Any?> {

    // wraps the collector and collects the upstream through it
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // For example, kind 3 gives StageCollector(collector, 10), and any kind other than 0 to 3
        // falls through to StageCollector with tag 11.
        when (kind) {
            0 -> delegate.collect(StepDispatcher(collector, 2))
            1 -> delegate.collect(GeotaggedMediaFlowMapper<Any?, Any?>(collector, 15))
            2 -> delegate.collect(StageCollector(collector, 9))
            3 -> delegate.collect(StageCollector(collector, 10))
            else -> delegate.collect(StageCollector(collector, 11))
        }
    }
}
