/*
 * Holds one radar entry's bearing and distance plus highlight and featured flags.
 */
package com.dradenia.android.library.arView.domain.model

data class RadarMarker(
    val bearingDeg: Float,
    val distanceM: Float,
    val isHighlighted: Boolean,
    val isFeatured: Boolean
)
