package com.dradenia.android.library.drariNoV2.data.network.model

import zi0.n_2

/**
 * reviews is non-null, so no reviews is an empty list, never null.
 */
data class ReviewsDto(
    @n_2(name = "reviews")
    val reviews: List<ReviewDto>
)
