package app.layout.compose

import androidx.compose.ui.unit.LayoutDirection

/**
 * Alignment of a child across the main axis of a row or column: [HorizontalCrossAxisAlignment]
 * for the children of a column, [VerticalCrossAxisAlignment] for those of a row.
 */
abstract class CrossAxisAlignment {

    /**
     * Offset of a child of cross-axis [size] inside the available cross-axis [space]; the
     * [layoutDirection] matters for horizontal alignment only.
     */
    abstract fun align(space: Int, size: Int, layoutDirection: LayoutDirection): Int
}
