package sync

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.colorpicker.ChannelSpec
import app.colorpicker.ColorPickerKt
import kotlinx.coroutines.CoroutineScope

/**
 * The effect of ColorPickerKt.colorItemList, keyed by the current colour: keeps the channel texts
 * (R/G/B or H/S/V) in step with [color], the way HexSyncJob keeps the hex text.
 *
 * [toComponents] splits a colour into its channel values and [fromComponents] builds the colour
 * back (ValueConverter 21/22 and 23/24). The texts are rewritten only when the colour they spell no
 * longer matches [color] (alpha aside, as hexFromComponents drops it) or when one of them is not a
 * number, so the text the user is typing stays while it still describes the colour.
 */
class ChannelSyncJob(
    private val texts: SnapshotStateList<String>,
    private val channels: List<ChannelSpec>,
    private val fromComponents: (List<Int>) -> Int,
    private val color: Int,
    private val toComponents: (Int) -> Iterable<Number>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val shown = ColorPickerKt.hexFromComponents(texts, channels, fromComponents as (Any?) -> Any?)
        if (shown == null || shown != (color and 0xffffff)) {
            // Same form as the first texts: intValue, so 200.7 is shown as "200".
            val fresh = toComponents(color).map { it.toInt().toString() }
            texts.clear()
            texts.addAll(fresh)
        }
    }
}
