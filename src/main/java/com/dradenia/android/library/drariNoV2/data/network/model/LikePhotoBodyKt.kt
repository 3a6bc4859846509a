/*
 * Copies a LikePhotoRequest field for field into the LikePhotoBody sent over the network.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.LikePhotoRequest

fun LikePhotoRequest.toData() = LikePhotoBody(mediaUuid = mediaUuid, like = like)
