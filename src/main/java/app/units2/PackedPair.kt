@file:JvmName("PackedPair")

package app.units2

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * The two ints of a boxed Compose pair value ([IntSize], [IntOffset]) packed into one long, the
 * first (width, x) in the high 32 bits and the second (height, y) in the low 32 bits, as Compose
 * packs them. From its callers: IntStateSetter reads one half of the value that a size or offset
 * callback (Modifier.onSizeChanged) hands it; any other value is no such pair and throws.
 */
fun packedValue(value: Any): Long = when (value) {
    is IntSize -> pack(value.width, value.height)
    is IntOffset -> pack(value.x, value.y)
    else -> throw ClassCastException("${value.javaClass.name} is not a packed pair of ints")
}

private fun pack(first: Int, second: Int): Long = (first.toLong() shl 32) or (second.toLong() and 0xffffffffL)
