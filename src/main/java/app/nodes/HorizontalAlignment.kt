package app.nodes

import androidx.glance.layout.Alignment

/**
 * A Glance horizontal alignment from its int value as stored by compiled callers
 * (0 start, 1 center, 2 end; Glance's own encoding).
 */
fun HorizontalAlignment(value: Int): Alignment.Horizontal = when (value) {
    0 -> Alignment.Horizontal.Start
    1 -> Alignment.Horizontal.CenterHorizontally
    2 -> Alignment.Horizontal.End
    else -> throw IllegalArgumentException("horizontal alignment $value")
}
