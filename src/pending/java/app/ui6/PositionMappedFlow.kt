package app.ui6

import app.flow.Flow
import app.flow.FlowCollector
import app.ui.compose.ComposeState
import app.unit.IntSize

public class PositionMappedFlow(private val source: Flow<Float>, private val padding: Float, private val sizeState: ComposeState<IntSize>, private val countState: ComposeState<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collection wraps the downstream collector, so the state values are read at every
        // emit.
        source.collect(PositionMapper(collector, padding, sizeState, countState))
    }
}
