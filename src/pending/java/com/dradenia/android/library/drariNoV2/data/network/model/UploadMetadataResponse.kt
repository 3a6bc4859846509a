package com.dradenia.android.library.drariNoV2.data.network.model

import zi0.n_2

data class UploadMetadataResponse(
    @n_2(name = "action")
    val url: String,
    val method: String,
    @n_2(name = "enctype")
    val contentType: String,
    val fields: UploadPhotoFields
)
