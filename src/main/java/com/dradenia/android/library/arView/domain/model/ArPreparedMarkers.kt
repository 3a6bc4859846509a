package com.dradenia.android.library.arView.domain.model

/**
 * Markers prepared for projection.
 *
 * [enu], [distanceM], [bearingDeg], and [isFeatured] are parallel (index-aligned)
 * FloatArrays / BooleanArray of size [size] — one entry per marker in [markers].
 */
class ArPreparedMarkers(
    val markers: List<ArMarker>,
    val enu: FloatArray,
    val distanceM: FloatArray,
    val bearingDeg: FloatArray,
    val isFeatured: BooleanArray,
) {
    val size: Int get() = markers.size

    /** Index of the marker whose [ArMarker.id] matches [id], or -1. */
    fun indexOfId(id: Long): Int {
        // Linear scan; with duplicate ids the first match wins.
        for (i in markers.indices) {
            if (markers[i].id == id) return i
        }
        return -1
    }

    companion object {
        /**
         * A shared instance, so its zero-length arrays must never be written to.
         */
        val EMPTY = ArPreparedMarkers(emptyList(), FloatArray(0), FloatArray(0), FloatArray(0), BooleanArray(0))
    }
}
