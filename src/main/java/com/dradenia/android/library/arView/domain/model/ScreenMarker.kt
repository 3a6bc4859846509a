/*
 * Pairs an ArMarker with its screen position, distance, bearing, scale and highlight and featured
 * flags.
 */
package com.dradenia.android.library.arView.domain.model

data class ScreenMarker(
    val marker: ArMarker,
    val screenX: Float,
    val screenY: Float,
    val distanceM: Float,
    val bearingDeg: Float,
    val scale: Float,
    val isHighlighted: Boolean,
    val isFeatured: Boolean
)
