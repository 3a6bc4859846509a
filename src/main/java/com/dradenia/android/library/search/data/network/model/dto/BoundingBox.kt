/*
 * Rectangle read by Moshi: minLon and maxLon become left and right, and maxLat and minLat become
 * top and bottom.
 */
package com.dradenia.android.library.search.data.network.model.dto

import com.squareup.moshi.Json

data class BoundingBox(
    @Json(name = "minLon") val left: Double,
    @Json(name = "maxLat") val top: Double,
    @Json(name = "maxLon") val right: Double,
    @Json(name = "minLat") val bottom: Double,
)
