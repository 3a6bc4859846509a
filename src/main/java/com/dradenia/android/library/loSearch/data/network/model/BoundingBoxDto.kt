package com.dradenia.android.library.loSearch.data.network.model

import com.squareup.moshi.Json

/**
 * Bounding box dto
 */
data class BoundingBoxDto(
        @Json(name = "minLon")
        val left: Double,

        @Json(name = "maxLat")
        val top: Double,

        @Json(name = "maxLon")
        val right: Double,

        @Json(name = "minLat")
        val bottom: Double
)
