/*
 * Result of a like call; Moshi reads likedByUser from the JSON key userLikesMedia.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import com.squareup.moshi.Json

data class LikePhotoResponse(
    val mediaUuid: String,
    val likesCount: Int,
    @Json(name = "userLikesMedia")
    val likedByUser: Boolean,
)
