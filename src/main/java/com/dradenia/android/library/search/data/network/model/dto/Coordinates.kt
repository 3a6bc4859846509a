/*
 * Geographic point that Moshi reads from the JSON keys lat and lon.
 */
package com.dradenia.android.library.search.data.network.model.dto

import com.squareup.moshi.Json

data class Coordinates(
    @Json(name = "lat") val latitude: Double,
    @Json(name = "lon") val longitude: Double,
)
