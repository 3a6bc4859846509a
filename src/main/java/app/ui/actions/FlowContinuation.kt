package app.ui.actions

import app.flow3.StageCollector
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/**
 * Forwards [Flow.collect] to [flow], wrapping the collector in a
 * [StageCollector] selected by [caseIndex].
 */
class FlowContinuation(
    private val flow: Flow<Any?>,
    private val caseIndex: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // caseIndex 0 maps to 14 and 1 maps to 20. Every other value maps to 22.
        flow.collect(StageCollector(collector, when (caseIndex) {
            0 -> 14
            1 -> 20
            else -> 22
        }))
    }
}
