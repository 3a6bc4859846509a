/*
 * Carries a yes/no upload decision together with an accompanying message.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

data class UploadCheckResponse(
    val upload: Boolean,
    val message: String
)
