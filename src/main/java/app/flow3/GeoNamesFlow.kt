/*
 * Wraps an upstream flow and, on each collect, hands its values to the downstream collector
 * through a wrapping collector that the mode picks: StepDispatcher for modes 0 and 1,
 * StageCollector otherwise.
 */
package app.flow3

import app.flow.StepDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GeoNamesFlow(val upstream: Flow<Any?>, val mode: Int) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                upstream.collect(StepDispatcher(collector, 25))
            }

            1 -> {
                upstream.collect(StepDispatcher(collector, 28))
            }

            else -> {
                // Any mode other than 0 or 1, negatives included, lands here.
                upstream.collect(StageCollector(collector, 6))
            }
        }
    }
}
