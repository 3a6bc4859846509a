package com.dradenia.android.library.drariNoV2.data.network.model

import com.squareup.moshi.Json

/**
 * bravaLioId is sent as "poiId". A null rating or text is allowed.
 */
data class UpsertReviewDto(
    @Json(name = "poiId")
    val bravaLioId: Long,
    @Json(name = "rating")
    val rating: Int?,
    @Json(name = "text")
    val comment: String?
)
