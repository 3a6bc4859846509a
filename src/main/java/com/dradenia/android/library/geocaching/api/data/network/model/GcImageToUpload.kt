package com.dradenia.android.library.geocaching.api.data.network.model

/**
 * Represents an image to upload.
 *
 * @param description Image description.
 * @param base64ImageData The image data as a base64-encoded string.
 */
data class GcImageToUpload(

        val description: String = "",

        val base64ImageData: String = "")
