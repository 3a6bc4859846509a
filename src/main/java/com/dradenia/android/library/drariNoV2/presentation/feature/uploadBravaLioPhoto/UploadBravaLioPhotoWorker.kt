/*
 * Uploads one queued photo as a background work job and keeps the batch's notifications current.
 * The photo's type, id, file path and caption are read from the work tags when the worker is
 * built. doWork maps the id through the repository when a type is given, sends the metadata, then
 * sends the file with the metadata the server returned. The run looks at its sibling jobs to show
 * batch progress, and the last unfinished job also posts the count of uploaded photos. Outcomes
 * end up as success with an "error" entry, or as retry.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto

import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.context.getStringFormat
import app.context.ResourceUtils.getStringRes
import app.bravalio.UploadBravaLioPhotos
import app.bravalio.findValue
import app.bravalio.findValueOrNull
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.feedback.Notifications as NotificationHelper
import weltatra.android.locus.R
import org.json.JSONException
import org.json.JSONObject
import app.graphics.BitmapHelper
import sh.AndroidVersion
import app.ui.helpers.AppHelpers
import app.resource.BackupError
import app.resource.BackupSuccess
import app.drarino.request.UploadMetadata
import app.drarino.request.UploadMetadataRequest
import app.drarino.request.UploadPhotoRequest
import yk.BravaLioRepository
import app.catalog.DeviceRequestHandler
import app.catalog.ListRequestHandler

class UploadBravaLioPhotoWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val lpoRepository: BravaLioRepository,
    private val uploadMetadataUseCase: DeviceRequestHandler,
    private val uploadPhotoUseCase: ListRequestHandler
) : CoroutineWorker(context, workerParams) {

    companion object {
        private val tagUtil = UploadBravaLioPhotos()
    }

    /**
     * These values are read from the tags when the worker is constructed, before doWork runs. A
     * null type means the id is sent as-is, without mapping.
     */
    private val type = tagUtil.findValueOrNull("type", tags)
    private val id: Long = tagUtil.findValue("id", tags).toLong()
    private val photoPath: File = File(tagUtil.findValue("photo_path", tags))
    private val caption: String = tagUtil.findValue("caption", tags)
    private val captionLanguage: String = tagUtil.findValue("caption_language", tags)
    private val millis: Long? = tagUtil.findValueOrNull("created_millis", tags)?.toLong()


    /**
     * The preview is decoded at construction and recycled on the mapping-error path and again
     * after a finished upload.
     */
    private val photoBitmap: Bitmap? = BitmapHelper.getDefaultPreview(photoPath, true)
    override suspend fun doWork(): Result {
        // Each item exposes tags, state and outputData, which the three counts below are built
        // from.
        val items = tagUtil.fetchPendingUploads(context)
        return try {
            // Jobs that share tags count once in total. This job is still unfinished, so remaining
            // includes it; for example, total 5 with remaining 3 means two are already done.
            val total = items.distinctBy { it.tags }.size
            val remaining = items.count { !it.state.isFinished }
            val successful = items.filter { it.state == WorkInfo.State.SUCCEEDED }
                .map { it.outputData }


            // After more than ten attempts the job stops retrying. It still returns success, with
            // the message under "error", so the batch count in showUploadedCount leaves it out.
            if (runAttemptCount > 10) {
                val error = getStringRes(
                    R.string.upload_failed_message
                )
                showFailureNotification(error)
                // The last unfinished upload of the batch still closes it: it is marked processed
                // and the uploads of the batch are reported.
                if (remaining == 1) showUploadedCount(successful)
                Result.success(workDataOf("millis" to Date().time, "error" to error, "processed" to (remaining == 1)))
            } else {
                // With total 5 and remaining 3, the title shows 3 of 5 and the progress bar stands
                // at 2 of 5. The fixed id 251 lets every job in the batch update the same
                // notification.
                NotificationHelper.displayNotification2(
                    context,
                    id = 251,
                    channelId = "channel_lo_points_photos",
                    title = getStringFormat(arrayOf(total - remaining + 1, total), R.string.uploading_photos_X_X),
                    text = ""
                ) { builder -> builder.setProgress(total, total - remaining, false) }


                var centrOID = id.toLong()
                if (type != null) {
                    // The data of BackupSuccess must be a Number here. On BackupError the photo is
                    // dropped rather than retried.
                    when (val result = lpoRepository.fetchCentrOID(type, id.toLong())) {
                        is BackupSuccess -> centrOID = (result.data as Number).toLong()
                        is BackupError -> {
                            photoPath.delete()
                            photoBitmap?.recycle()
                            if (remaining == 1) showUploadedCount(successful)

                            val message = "Mapping of ID was not successful"
                            val error = Result.success(workDataOf("millis" to Date().time, "error" to message, "processed" to (remaining == 1)))
                            finishUpload(error, reschedule = false)
                            return error
                        }
                    }
                }

                val empty = ""
                // When no checksum can be computed, an empty md5 is sent instead.
                val md5 = AppHelpers.computeFileMd5(photoPath) ?: empty
                val fSize = photoPath.length().toInt()
                val apiBody = UploadMetadataRequest(
                    id = centrOID,
                    md5 = md5,
                    length = fSize,
                    caption = caption,
                    captionLanguage = captionLanguage
                )
                var failureMessage: String? = null
                // The metadata call comes first, because its response is needed to build the photo
                // request.
                when (val metadataResponse = uploadMetadataUseCase.uploadMetadata(apiBody)) {
                    is BackupSuccess -> {
                        val uploadRequest = UploadPhotoRequest(
                            uploadMetadata = metadataResponse.data as UploadMetadata,
                            photoFile = photoPath
                        )
                        val success = uploadPhotoUseCase.uploadPhoto(uploadRequest)
                        // A failed file upload is retried without deleting the file, so the next
                        // attempt can send it again.
                        if (!success) {
                            val retry = Result.retry()
                            finishUpload(retry, reschedule = false)
                            return retry
                        }
                    }
                    is BackupError -> {
                        // Any error other than 500 is retried. A 500 is treated as final, and its
                        // message is read from the JSON error body (the generic failure message
                        // when the body has none) and shown to the user.
                        if (metadataResponse.response.code != 500) {
                            val retry = Result.retry()
                            finishUpload(retry, false)
                            return retry
                        }
                        failureMessage = try {
                            JSONObject(metadataResponse.response.errorBody.toString())
                                .getString("message")
                        } catch (e: JSONException) {
                            getStringRes(R.string.upload_failed_message)
                        }
                    }
                }



                // The local file is deleted only after a clean upload. A 500 failure keeps it and
                // notifies the user instead.
                if (failureMessage != null) {
                    showFailureNotification(failureMessage)
                } else {
                    photoPath.delete()
                }


                // the last pending upload marks its output as processed
                val outputData = Data.Builder()
                    .putLong("millis", Date().time)
                    .putString("error", failureMessage)
                    .apply { if (remaining == 1) putBoolean("processed", true) }
                    .build()

                // successful was collected before this job finished, so this job's own output is
                // added in. If it has no error, the count goes up by one.
                if (remaining == 1) {
                    showUploadedCount(successful + outputData)
                }

                photoBitmap?.recycle()

                val errorString = Result.success(outputData)
                // While other jobs remain, the progress notification is cancelled after a delay
                // instead of at once.
                finishUpload(errorString, remaining > 1)
                errorString
            }
        } catch (e: CancellationException) {
            val retry = Result.retry()
            finishUpload(retry, reschedule = false)
            retry
        }
    }

    /**
     * When reschedule is set and AndroidVersion.isSupported holds, notification 251 is cancelled
     * after 5 seconds on GlobalScope. In every other case it is cancelled at once.
     */
    private fun finishUpload(result: Result, reschedule: Boolean) {
        if (reschedule && AndroidVersion.isSupported) {
            GlobalScope.launch {
                delay(5000)
                NotificationHelper.cancelNotification(context, 251)
            }
        } else {
            NotificationHelper.cancelNotification(context, 251)
        }
    }

    /**
     * Reports the uploads of a finished batch: outputs without an "error" count as uploaded, and
     * nothing is shown when none did.
     */
    private fun showUploadedCount(outputs: List<Data>) {
        // For example, three outputs where one carries an error give a count of 2 and the plural
        // strings.
        val count = outputs.count { it.getString("error") == null }
        if (count > 0) {
            val message = getStringRes(
                if (count == 1) R.string.photo_uploaded_message else R.string.photos_uploaded_message
            )
            NotificationHelper.displayNotification2(
                context,
                channelId = "channel_info",
                title = getStringFormat(
                    arrayOf(count),
                    if (count == 1) R.string.photo_uploaded else R.string.photos_uploaded_X
                ),
                text = message,
                iconId = R.drawable.ic_notify_upload_success
            ) { builder -> builder.setStyle(NotificationCompat.BigTextStyle().bigText(message)) }
        }
    }

    private fun showFailureNotification(message: String) {
        // A random id keeps each failure notification apart from the progress notification and
        // from earlier failures.
        val id = Random.nextInt()
        NotificationHelper.displayNotification2(
            context,
            id = id,
            channelId = "channel_lo_points_photos",
            title = getStringRes(R.string.process_unsuccessful),
            text = message,
            iconId = R.drawable.ic_notify_upload_failure
        ) { builder -> builder.setStyle(NotificationCompat.BigTextStyle().bigText(message)) }
    }

}
