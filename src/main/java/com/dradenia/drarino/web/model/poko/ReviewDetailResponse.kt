/*
 * Holds a review summary: a nullable average rating, rating and text counts each paired with a
 * preformatted string, and two optional reviews.
 */
package com.dradenia.drarino.web.model.poko

data class ReviewDetailResponse(
    val avgRating: Float?,
    val nmbRatings: Int,
    val nmbRatingsFormatted: String,
    val userReview: ReviewComposed?,
    val highlightedReview: ReviewComposed?,
    val nmbTexts: Int,
    val nmbTextsFormatted: String
)
