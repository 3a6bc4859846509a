package app.crop

import android.graphics.Rect

/**
 * Holds the information about the preferred child to be selected and its size to scale.
 * @property [cropRectBeforeScaling] The crop rect before scaling.
 * @property [childSizeToScale] The child size to scale to.
 * @property [originalSelectedChildSize] The original selected child size.
 */
data class PreferredChildSize(
    val cropRectBeforeScaling: Rect, val childSizeToScale: android.util.Size, val originalSelectedChildSize: android.util.Size
)
