package com.dradenia.android.library.loMedia.domain.model.dto

/**
 * Represents metadata related to the user.
 *
 * @param allImagesCount        count of all user's images
 * @param allLikesSum           total count of all user's likes for their assets
 * @param allViewsSum           count of all views for all user's assets
 */
data class UserMetadata(
    val allImagesCount: Int,
    val allLikesSum: Int,
    val allViewsSum: Int,
)
