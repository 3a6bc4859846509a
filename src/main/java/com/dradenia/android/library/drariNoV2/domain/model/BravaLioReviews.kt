package com.dradenia.android.library.drariNoV2.domain.model

/**
 * Reviews on location point.
 */
data class BravaLioReviews(
    /** Average rating. */
    val rating: Double?,

    val ratingsCount: Int,

    val ratingsCountFormatted: String,

    val commentsCount: Int,

    val commentsCountFormatted: String,

    /** User's review, if present */
    val userReview: Review?,

    /** Highlighted review, if present */
    val highlightedReview: Review?,
)
