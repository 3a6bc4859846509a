package app.layout.compose

import uicore.ColorSpec
import units.LayoutDir

/**
 * A [CrossAxisAlignment] which aligns children vertically.
 */
data class VerticalCrossAxisAlignment(
    @JvmField val vertical: ColorSpec
) : CrossAxisAlignment() {
    /**
     * The layout direction is ignored, because vertical placement does not depend on it.
     */
    override fun align(space: Int, size: Int, layoutDirection: LayoutDir): Int =
        vertical.align(size, space)

    override fun toString(): String {
        return "VerticalCrossAxisAlignment(vertical=$vertical)"
    }
}
