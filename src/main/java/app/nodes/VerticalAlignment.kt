package app.nodes

import androidx.glance.layout.Alignment

/**
 * A Glance vertical alignment from its int value as stored by compiled callers
 * (0 top, 1 center, 2 bottom; Glance's own encoding).
 */
fun VerticalAlignment(value: Int): Alignment.Vertical = when (value) {
    0 -> Alignment.Vertical.Top
    1 -> Alignment.Vertical.CenterVertically
    2 -> Alignment.Vertical.Bottom
    else -> throw IllegalArgumentException("vertical alignment $value")
}
