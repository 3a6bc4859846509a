package com.dradenia.android.library.drariNoV2.data.network.model

import zi0.n_2

/**
 * bravaLioId is sent as "poiId". A null rating or text is allowed.
 */
data class UpsertReviewDto(
    @n_2(name = "poiId")
    val bravaLioId: Long,
    @n_2(name = "rating")
    val rating: Int?,
    @n_2(name = "text")
    val comment: String?
)
