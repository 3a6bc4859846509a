package com.dradenia.android.library.geocaching.data.network.model

/**
 * Both fields default to empty strings, so an unset instance carries no image.
 */
data class GcImageToUploadDto(
    val description: String = "",
    // Base64 encoded image data.
    val base64ImageData: String = "",
)
