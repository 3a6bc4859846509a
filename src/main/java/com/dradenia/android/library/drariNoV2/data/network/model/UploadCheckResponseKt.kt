/*
 * Copies the upload flag and message from UploadCheckResponse into UploadCheckResult unchanged.
 */
@file:JvmName("UploadCheckResponseKt")

package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.UploadCheckResult

internal fun UploadCheckResponse.toDomain() = UploadCheckResult(
    upload = upload,
    message = message
)
