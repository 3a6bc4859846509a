package com.dradenia.android.library.loSearch.domain.model.dto

import com.dradenia.android.library.core.data.Location
import com.dradenia.android.library.core.map.MapContent

/**
 * Bounding box model
 *
 * @property left Left longitude bound.
 * @property top Top latitude bound.
 * @property right Right longitude bound.
 * @property bottom Bottom latitude bound.
 * */
data class BoundingBox(
    val left: Double = 0.0,
    val top: Double = 0.0,
    val right: Double = 0.0,
    val bottom: Double = 0.0
) {
    /**
     * Expects corners[0] to be the top-left and corners[1] the bottom-right corner; fewer than two
     * corners throws.
     */
    constructor(mapContent: MapContent) : this(
        mapContent.bounds.corners[0].longitude,
        mapContent.bounds.corners[0].latitude,
        mapContent.bounds.corners[1].longitude,
        mapContent.bounds.corners[1].latitude,
    )

    /**
     * Get center of the bounds.
     *
     * @return Center coordinates.
     */
    fun getCenter(): Location {
        return Location(
            latitude = (top + bottom) / 2.0,
            longitude = (left + right) / 2.0
        )
    }

    /**
     * Apply padding offset to top bound.
     *
     * @param offsetRatio Padding offset as a ratio of the latitude span.
     * @return Top bound.
     */
    fun getTopWithOffset(offsetRatio: Float): Double {
        val latDiff = top - bottom
        // Moves top inward: top 50, bottom 40, ratio 0.1 gives 49.
        return top - (latDiff * offsetRatio)
    }

    /**
     * Apply padding offset to bottom bound.
     *
     * @param offsetRatio Padding offset as a ratio of the latitude span.
     * @return Bottom bound.
     */
    fun getBottomWithOffset(offsetRatio: Float): Double {
        val latDiff = top - bottom
        // Mirror of the top offset: the same input gives 41; a ratio above 0.5 puts it above the
        // offset top.
        return bottom + (latDiff * offsetRatio)
    }
}
