/*
 * Maps each horizontal position to an index by scaling where it falls within the padded width to
 * the current count. Size and count are read from Compose state on every emit.
 */
package app.ui6

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.State as ComposeState
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

public class PositionMapper(private val upstream: FlowCollector<Int>, private val padding: Float, private val sizeState: ComposeState<IntSize>, private val countState: ComposeState<Int>) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        val totalX = value

        // Leave out the padding on both sides before scaling the position to an index
        val paddingExclusiveX = totalX - padding * 40f

        val paddingExclusiveWidth: Float = sizeState.value.width - padding * 80f

        // Example: padding 1, width 480, count 10, x 240 gives (200 / 400) * 10 = 5.
        val currentScroll = ((paddingExclusiveX / paddingExclusiveWidth) * countState.value).roundToInt()

        upstream.emit(currentScroll)
    }
}
