package com.dradenia.android.library.bravaLioOnline.domain.model

/**
 * @property id Id of the review.
 * @property userName User's name
 * @property userProfilePictureUrl Url of the profile picture.
 * @property rating User's rating could be missing.
 * @property comment Comment the user wrote could be empty.
 * @property userIsAuthor \c true if the user is the author of this point.
 * @property isHighlighted \c true if frontend should prefer this review to other.
 * @property likesCount Count of the likes this review has.
 * @property lastUpdated Timestamp of the last update.
 */
data class Review(
    val id: String,
    val userName: String,
    val userProfilePictureUrl: String?,
    val rating: Int?,
    val comment: String?,
    val userIsAuthor: Boolean,
    val isHighlighted: Boolean,
    val likesCount: Int,
    val lastUpdated: Long
)
