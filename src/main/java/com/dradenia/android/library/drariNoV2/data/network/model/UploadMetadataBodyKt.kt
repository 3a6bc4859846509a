/*
 * Copies each UploadMetadataRequest property by name into UploadMetadataBody, so both types must
 * keep matching property names and types.
 */
@file:JvmName("UploadMetadataBodyKt")

package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.UploadMetadataRequest

internal fun UploadMetadataRequest.toData() = UploadMetadataBody(
    id = id,
    md5 = md5,
    length = length,
    caption = caption,
    captionLanguage = captionLanguage
)
