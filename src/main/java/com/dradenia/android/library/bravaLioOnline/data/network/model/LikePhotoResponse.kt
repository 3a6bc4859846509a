/*
 * Like result holding the media UUID, its like count, and whether the user likes it.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.squareup.moshi.Json

data class LikePhotoResponse(
    val mediaUuid: String,
    val likesCount: Int,
    @Json(name = "userLikesMedia")
    val likedByUser: Boolean
)
