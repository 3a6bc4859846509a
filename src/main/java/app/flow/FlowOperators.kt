package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformLatest

/**
 * Flow operators in the form the compiled callers call them (the block first, then the flow, as
 * kotlinx's ChannelFlowTransformLatest is built).
 */
object FlowOperators {

    /**
     * [flow]'s transformLatest: [block] (a suspend FlowCollector.(T) -> Unit, such as a merged
     * suspend lambda) runs for every value of [flow] and is cancelled when the next value arrives.
     */
    @JvmStatic
    fun <T> transform(block: Any, flow: Flow<T>): Flow<Any?> {
        @Suppress("UNCHECKED_CAST")
        val transform = block as suspend FlowCollector<Any?>.(T) -> Unit
        return flow.transformLatest(transform)
    }
}
