package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.squareup.moshi.Json

/**
 * Wire names differ from property names: bravaLioId is sent as "poiId" and comment as "text".
 */
data class UpsertReviewDto(
    @Json(name = "poiId") val bravaLioId: Long,
    @Json(name = "rating") val rating: Int?,
    @Json(name = "text") val comment: String?,
)
