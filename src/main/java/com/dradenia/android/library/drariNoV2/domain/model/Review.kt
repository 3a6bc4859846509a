package com.dradenia.android.library.drariNoV2.domain.model

/**
 * Rating and comment are independently nullable, so a review may hold either, both or neither.
 */
data class Review(
    val id: String,

    /** Display name of the user */
    val userName: String,

    val userProfilePictureUrl: String?,

    /**
     * Rating associated with the review.
     */
    val rating: Int?,

    val comment: String?,

    val userIsAuthor: Boolean,

    val isHighlighted: Boolean,

    val likesCount: Int,

    /** Date of any change of the review. */
    val lastUpdated: Long,
)
