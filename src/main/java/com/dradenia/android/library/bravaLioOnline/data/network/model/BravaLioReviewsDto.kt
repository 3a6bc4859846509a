/*
 * Review summary parsed from JSON by Moshi; each @Json name maps a server key onto a differently
 * named property, and the rating and both reviews may be null.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.squareup.moshi.Json

internal data class BravaLioReviewsDto(
    @Json(name = "avgRating")
    val rating: Double?,
    @Json(name = "nmbRatings")
    val ratingsCount: Int,
    @Json(name = "nmbRatingsFormatted")
    val ratingsCountFormatted: String,
    @Json(name = "nmbTexts")
    val commentsCount: Int,
    @Json(name = "nmbTextsFormatted")
    val commentsCountFormatted: String,
    @Json(name = "userReview")
    val userReview: ReviewDto?,
    @Json(name = "highlightedReview")
    val highlightedReview: ReviewDto?
)
