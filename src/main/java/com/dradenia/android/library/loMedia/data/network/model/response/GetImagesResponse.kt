/*
 * Holds one network response that pairs the user's metadata with the list of images returned
 * alongside it.
 */
package com.dradenia.android.library.loMedia.data.network.model.response

import com.dradenia.android.library.loMedia.data.network.model.dto.Image
import com.dradenia.android.library.loMedia.data.network.model.dto.UserMetadata

data class GetImagesResponse(
    val userMetadata: UserMetadata,
    val images: List<Image>
)
