package com.dradenia.android.library.loMedia.data.network.model.dto

/**
 * Data transfer object for user metadata (aggregate statistics).
 *
 * @property allImagesCount Total number of images this user has uploaded
 * @property allLikesSum Sum of likes across all of user's images
 * @property allViewsSum Sum of views across all of user's images
 */
data class UserMetadata(
    val allImagesCount: Int,
    val allLikesSum: Int,
    val allViewsSum: Int
)
