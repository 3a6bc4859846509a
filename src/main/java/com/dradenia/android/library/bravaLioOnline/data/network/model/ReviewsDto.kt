/*
 * Holds the reviews array of a response, with each entry parsed as a ReviewDto.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.google.gson.annotations.SerializedName

data class ReviewsDto(
    @SerializedName("reviews")
    val reviews: List<ReviewDto>
)
