package com.dradenia.android.library.bravaLioOnline.domain.model

/**
 * @property rating User's rating of this point.
 * @property ratingsCount Count of reviews with perhaps no comment.
 * @property commentsCount Count of reviews with a comment attached to them.
 * @property userReview Logged user's review of this point or null.
 * @property highlightedReview Review to be preferred over others or null.
 */
data class BravaLioReviews(
    val rating: Double?,
    val ratingsCount: Int,
    val ratingsCountFormatted: String,
    val commentsCount: Int,
    val commentsCountFormatted: String,
    val userReview: Review?,
    val highlightedReview: Review?
)
