@file:JvmName("ComposeHelpers")

package extensions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/*
 * The Compose calls of ColorPickerKt that Java can't write against Dp (a value class): plain
 * float dp values in, the library's own modifier and arrangement out.
 */

/**
 * [modifier] padded by [horizontal] dp left and right and [vertical] dp top and bottom. [sides]
 * picks which of the two apply: bit 1 the horizontal pair, bit 2 the vertical pair (3 = both).
 */
fun padding(modifier: Modifier, horizontal: Float, vertical: Float, sides: Int): Modifier =
    modifier.padding(
        horizontal = if (sides and 1 != 0) horizontal.dp else 0.dp,
        vertical = if (sides and 2 != 0) vertical.dp else 0.dp,
    )

/** `Arrangement.spacedBy(space.dp)`: children [space] dp apart, in a row or a column. */
fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/**
 * Whether a window of [containerSize] (packed like IntSize, as app.dashboard.items.WindowSizes
 * gives it: width in the upper 32 bits, height in the lower) is wider than high. The colour grid
 * of ColorPickerKt.hsvGradientGrid keeps its 13 columns across such a window and turns them into
 * 13 rows otherwise.
 */
fun hasPositiveArea(containerSize: Long): Boolean {
    val width = (containerSize shr 32).toInt()
    val height = containerSize.toInt()
    return width - height > 0
}
