/*
 * Request payload naming a media item and whether to like or unlike it.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

data class LikePhotoBody(
    val mediaUuid: String,
    val like: Boolean,
)
