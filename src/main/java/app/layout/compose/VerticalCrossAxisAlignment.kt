/*
 * Adapts a Compose vertical Alignment to CrossAxisAlignment. Being a data class, it compares and
 * hashes by the wrapped alignment.
 */
package app.layout.compose

import androidx.compose.ui.Alignment.Vertical
import androidx.compose.ui.unit.LayoutDirection as LayoutDir

/**
 * A [CrossAxisAlignment] which aligns children vertically.
 */
data class VerticalCrossAxisAlignment(
    @JvmField val vertical: Vertical
) : CrossAxisAlignment() {
    /**
     * The layout direction is ignored because vertical alignment does not depend on it, and size
     * comes before space.
     */
    override fun align(space: Int, size: Int, layoutDirection: LayoutDir): Int =
        vertical.align(size, space)

    override fun toString(): String {
        return "VerticalCrossAxisAlignment(vertical=$vertical)"
    }
}
