/*
 * Describes an upload target read by Moshi: the action key fills url and enctype fills
 * contentType, alongside method and fields.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.squareup.moshi.Json

data class UploadMetadataResponse(
    @Json(name = "action")
    val url: String,
    val method: String,
    @Json(name = "enctype")
    val contentType: String,
    val fields: UploadPhotoFields
)
