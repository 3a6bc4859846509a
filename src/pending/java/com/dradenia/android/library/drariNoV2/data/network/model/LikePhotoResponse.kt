package com.dradenia.android.library.drariNoV2.data.network.model

import zi0.n_2

/**
 * All three fields are required, unlike Image, which defaults its counters.
 */
data class LikePhotoResponse(
    val mediaUuid: String,
    val likesCount: Int,
    @n_2(name = "userLikesMedia")
    val likedByUser: Boolean,
)
