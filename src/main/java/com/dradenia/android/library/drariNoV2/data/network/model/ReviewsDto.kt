/*
 * Moshi envelope whose reviews JSON array is parsed element by element as ReviewDto.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import com.squareup.moshi.Json

data class ReviewsDto(
    @Json(name = "reviews")
    val reviews: List<ReviewDto>
)
