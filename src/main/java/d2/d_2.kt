package d2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Compose foundation's padding modifiers under the short names the compiled layouts call, with
 * sizes in dp. Where a call passes a defaults mask, a set bit leaves that side at its default
 * (0 dp), as Compose's own default arguments do.
 */
object d_2 {

    /** Padding of each side: bits 1 start, 2 top, 4 end, 8 bottom of [defaults] mean 0. */
    @JvmStatic
    fun F(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        modifier.padding(
            start = if (defaults and 1 != 0) 0.dp else start.dp,
            top = if (defaults and 2 != 0) 0.dp else top.dp,
            end = if (defaults and 4 != 0) 0.dp else end.dp,
            bottom = if (defaults and 8 != 0) 0.dp else bottom.dp
        )

    /** Padding of each side, all given: [F] with no side left at its default. */
    @JvmStatic
    fun E(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        F(modifier, start, top, end, bottom, 0)

    /** Horizontal and vertical padding: bits 1 horizontal, 2 vertical of [defaults] mean 0. */
    @JvmStatic
    fun D(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(
            horizontal = if (defaults and 1 != 0) 0.dp else horizontal.dp,
            vertical = if (defaults and 2 != 0) 0.dp else vertical.dp
        )

    /** The same padding on every side. */
    @JvmStatic
    fun B(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /** Padding by [paddingValues]. */
    @JvmStatic
    fun A(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    /**
     * `modifier.then(other)`: a modifier chain joined with one of the static modifiers below, as
     * the compiled layouts call it (`Q(modifier, k)` is `modifier.imePadding()`).
     */
    @JvmStatic
    fun Q(modifier: Modifier, other: Modifier): Modifier = modifier.then(other)

    /**
     * `Modifier.imePadding()`: padding that keeps the content above the soft keyboard (a dialog's
     * box, a bottom panel holding a text field).
     */
    @JvmField
    val k: Modifier = Modifier.imePadding()
}
