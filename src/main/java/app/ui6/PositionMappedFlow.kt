/*
 * Turns a flow of x positions into a flow of item indices: each collect subscribes to source and
 * sends every value through a PositionMapper that shares these states.
 */
package app.ui6

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.State as ComposeState
import androidx.compose.ui.unit.IntSize

public class PositionMappedFlow(private val source: Flow<Float>, private val padding: Float, private val sizeState: ComposeState<IntSize>, private val countState: ComposeState<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(PositionMapper(collector, padding, sizeState, countState))
    }
}
