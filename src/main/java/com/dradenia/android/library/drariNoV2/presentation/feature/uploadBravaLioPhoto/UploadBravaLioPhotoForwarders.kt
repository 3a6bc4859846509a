package com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto

import app.catalog.DeviceRequestHandler
import app.catalog.ListRequestHandler
import app.drarino.request.UploadMetadataRequest
import app.drarino.request.UploadPhotoRequest
import app.resource.BackupError
import app.resource.BackupResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Names the photo upload worker uses for its two use cases.
 */

/**
 * Sends the photo's metadata (id, md5, size, caption) and returns the server's answer: a
 * BackupSuccess with the upload target, or a BackupError. Runs on the IO dispatcher
 * ([app.locus.intents.ApiRequestHandler.runInBackground]).
 */
internal suspend fun DeviceRequestHandler.uploadMetadata(request: UploadMetadataRequest): BackupResult =
    runInBackground(request) as BackupResult

/**
 * Uploads the photo file to the target the metadata call returned; true when the upload
 * succeeded (PoiRepository.uploadPhoto). Runs on the IO dispatcher.
 */
internal suspend fun ListRequestHandler.uploadPhoto(request: UploadPhotoRequest): Boolean =
    withContext(Dispatchers.IO) { execute(request) } as Boolean

/**
 * The HTTP answer behind a failed request: its status [code] and the text of its error body.
 */
internal class FailedResponse(private val exception: HttpException?, private val fallbackCode: Int) {

    /** The HTTP status, or the error's own code when the failure was no HTTP answer. */
    val code: Int
        get() = exception?.code() ?: fallbackCode

    /** The error body as text, read when first asked for; null without one. */
    val errorBody: String? by lazy { exception?.response()?.errorBody()?.string() }
}

/**
 * The response of the request that failed: RetrofitFactory keeps the HttpException in the
 * error's [app.error.ErrorInfo.exception].
 */
internal val BackupError.response: FailedResponse
    get() = FailedResponse(error.exception as? HttpException, error.code)
