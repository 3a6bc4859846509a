package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * The server's "action" and "enctype" keys fill url and contentType.
 */
data class UploadMetadataResponse(
    @SerializedName("action")
    val url: String,
    val method: String,
    @SerializedName("enctype")
    val contentType: String,
    val fields: UploadPhotoFields
)
