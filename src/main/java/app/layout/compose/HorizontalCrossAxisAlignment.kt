/*
 * Adapts a Compose horizontal Alignment to CrossAxisAlignment by passing its space and size, along
 * with the layout direction, through to that alignment. Equality, hashing and text depend only on
 * the wrapped alignment.
 */
package app.layout.compose

import androidx.compose.ui.Alignment.Horizontal
import androidx.compose.ui.unit.LayoutDirection as LayoutDir

/**
 * A [CrossAxisAlignment] which aligns children horizontally.
 */
class HorizontalCrossAxisAlignment(
    horizontal: Horizontal
) : CrossAxisAlignment() {
    @JvmField
    val horizontal: Horizontal = horizontal

    /**
     * Compose's Horizontal.align takes size before space, so the two arguments are swapped here.
     * The layout direction is passed on, so start and end can switch sides in right-to-left
     * layouts.
     */
    override fun align(space: Int, size: Int, layoutDirection: LayoutDir): Int =
        horizontal.align(size, space, layoutDirection)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HorizontalCrossAxisAlignment) return false

        if (horizontal != other.horizontal) return false

        return true
    }

    override fun hashCode(): Int {
        return horizontal.hashCode()
    }

    override fun toString(): String {
        return "HorizontalCrossAxisAlignment(horizontal=$horizontal)"
    }
}
