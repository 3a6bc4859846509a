package com.dradenia.android.library.loSearch.data.network.model.dto

import com.squareup.moshi.Json

/**
 * Coordinates.
 *
 */
internal data class Coordinates(
    @Json(name = "lat")
    val latitude: Double,

    @Json(name = "lon")
    val longitude: Double,
)
