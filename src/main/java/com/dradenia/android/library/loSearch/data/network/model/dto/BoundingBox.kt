package com.dradenia.android.library.loSearch.data.network.model.dto

import com.squareup.moshi.Json

/**
 * Bounding box model
 *
 * @property left Left longitude bound.
 * @property top Top latitude bound.
 * @property right Right longitude bound.
 * @property bottom Bottom latitude bound.
 * */
internal data class BoundingBox(
    @Json(name = "minLon")
    val left: Double,

    @Json(name = "maxLat")
    val top: Double,

    @Json(name = "maxLon")
    val right: Double,

    @Json(name = "minLat")
    val bottom: Double
)
