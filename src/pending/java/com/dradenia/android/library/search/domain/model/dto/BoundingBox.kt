package com.dradenia.android.library.search.domain.model.dto

import o.ebw
import o.pS

/**
 * Simple data representation of a top,left,bottom,right bounding box.
 *
 * @property left the left side of the box
 * @property top the top side of the box
 * @property right the right side of the box
 * @property bottom the bottom side of the box
 */
data class BoundingBox(
    val left: Double = 0.0,
    val top: Double = 0.0,
    val right: Double = 0.0,
    val bottom: Double = 0.0
) {
    /**
     * Convenient way to extract top,left,bottom,right from the two corners of a [pS] object.
     */
    constructor(rectF: pS) : this(
        rectF.savedStateRegistry.read()[0].addOnContextAvailableListener().toDouble(),
        rectF.savedStateRegistry.read()[0].addOnMultiWindowModeChangedListener().toDouble(),
        rectF.savedStateRegistry.read()[1].addOnContextAvailableListener().toDouble(),
        rectF.savedStateRegistry.read()[1].addOnMultiWindowModeChangedListener().toDouble()
    )

    /**
     * Moves the bottom edge up by offset times the box height. For example, top 10, bottom 0 and
     * offset 0.2 give 2.0.
     */
    fun getBottomWithOffset(offset: Float): Double {
        return bottom + (top - bottom) * offset
    }

    fun getCenter(): ebw {
        val centerLat = (top+bottom)/2
        val centerLon = (left+right)/2
        // Latitude is passed first, then longitude.
        return ebw(centerLat, centerLon)
    }

    /**
     * Mirrors getBottomWithOffset from the top, so the same box and offset give 8.0. An offset of
     * 0.5 gives the center on both.
     */
    fun getTopWithOffset(offset: Float): Double {
        return top - (top - bottom) * offset
    }
}
