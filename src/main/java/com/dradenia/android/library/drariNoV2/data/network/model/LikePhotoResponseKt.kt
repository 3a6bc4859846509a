/*
 * Maps the like response one-to-one onto the LikePhotoResult domain type.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.LikePhotoResult

fun LikePhotoResponse.toDomain() = LikePhotoResult(
    mediaUuid = mediaUuid,
    likesCount = likesCount,
    likedByUser = likedByUser,
)
