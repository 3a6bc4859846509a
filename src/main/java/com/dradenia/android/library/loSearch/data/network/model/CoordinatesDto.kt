package com.dradenia.android.library.loSearch.data.network.model

import com.squareup.moshi.Json

/**
 * Lat / lon dto
 */
data class CoordinatesDto(
        @Json(name = "lat")
        val latitude: Double,

        @Json(name = "lon")
        val longitude: Double
)
