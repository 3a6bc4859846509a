/*
 * Request body that pairs a media UUID with whether to like it.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

data class LikePhotoBody(val mediaUuid: String, val like: Boolean)
