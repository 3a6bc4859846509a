/*
 * Uploads one photo for a point as a coroutine WorkManager job and reports progress and outcome
 * through notifications. Each worker reads its parameters by key from the "key:value" tags that
 * enqueue writes. It can map the point id through the uploader first. It then sends the photo
 * through the upload API and passes a successful API result to the request sender. Workers share
 * the unique name "upload_lo_point_photo_worker". doWork uses getRequests to see the whole batch,
 * so it can number the progress and, on the last request, count successes from the earlier
 * workers' output data. The companion functions enqueue, list and requeue these requests.
 */
package com.dradenia.locus.basic.features.pointScreen.uploadBravaLioPhoto

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.await
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import o.Address
import o.BM
import o.Bi
import o.EG
import o.Eh
import o.FirebaseAuthException
import o.KeyboardShortcutInfo
import o.ListMemberAppsErrorException
import o.ListTeamDevicesErrorException
import o.Location
import o.LopInit
import o.MembersDeleteProfilePhotoErrorException
import o.MembersSetPermissions2ErrorException
import o.MembersSetPermissionsErrorException
import o.MissingDependencyException
import o.`SAAgentV2$RequestAgentCallback`
import o.`SAAgentV2$c`
import o.`SAAgentV2$d`
import o.SetCustomQuotaErrorException
import o.TeamFolderActivateErrorException
import o.getEvents
import o.getTempFeel
import o.onLowMemory
import o.requestAgent
import o.setAnimateOnTouchUp
import o.setBackground
import o.yR
import o.StringResolver
import org.json.JSONException
import org.json.JSONObject

/**
 * Worker uploading photo to locus online service.
 */
class UploadBravaLioPhotoWorker(
        private val context: Context,
        parameters: WorkerParameters,
        private val uploader: `SAAgentV2$RequestAgentCallback`,
        private val uploadApi: `SAAgentV2$d`,
        private val requestSender: `SAAgentV2$c`
) : CoroutineWorker(context, parameters) {

    /**
     * Null when enqueue was called without a type, because the "type" tag is only added for a
     * non-null type; a null type skips the id mapping step in doWork.
     */
    private val requestType: String? = Location.IconCompatParcelizer(tags, "type")
    /**
     * Parsed while the worker is constructed, so a tag value that is not numeric makes toLong
     * throw NumberFormatException before doWork runs.
     */
    private val requestId: Long = Location.`MediaBrowserCompat$CustomActionResultReceiver`(tags, "id").toLong()
    private val photoFile: File = File(Location.`MediaBrowserCompat$CustomActionResultReceiver`(tags, "photo_path"))
    private val caption: String = Location.`MediaBrowserCompat$CustomActionResultReceiver`(tags, "caption")
    private val captionLanguage: String = Location.`MediaBrowserCompat$CustomActionResultReceiver`(tags, "caption_language")
    /**
     * Null only when the "created_millis" tag is absent; enqueue always writes it.
     */
    private val createdMillis: Long? = Location.IconCompatParcelizer(tags, "created_millis")?.toLong()
    /**
     * Decoded once from the photo file when the worker is constructed. It is used by the progress,
     * count and failure notifications, and doWork recycles it only after the last notification
     * that uses it has been built.
     */
    private val previewBitmap: Bitmap? = FirebaseAuthException.IconCompatParcelizer_4.IconCompatParcelizer(photoFile, true)

    /**
     * A random id gives each failure its own notification instead of replacing an earlier one. The
     * same id is the request code of both broadcasts and is sent as "notification_id" with the
     * retry.
     */
    private fun showFailureNotification(error: String) {
        val notificationId = Random.nextInt()
        Eh.IconCompatParcelizer.RemoteActionCompatParcelizer(
                context,
                notificationId,
                KeyboardShortcutInfo.RemoteActionCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`(),
                StringResolver.getString(R.string.process_unsuccessful),
                error,
                R.drawable.ic_notify_upload_failure
        ) { builder ->
            builder.RemoteActionCompatParcelizer(getTempFeel.read().RemoteActionCompatParcelizer(error))
            builder.write(previewBitmap)
            val contentIntent = Intent(context,
                    Bi.MediaDescriptionCompat().`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`())
            contentIntent.putExtra("KEY_L_ACTION_AFTER_START", 10709L)
            contentIntent.putExtra("user_uuid",
                    BM.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer(false)
                            ?.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`())
            // Every PendingIntent here is created with FLAG_IMMUTABLE, which newer Android
            // versions require a PendingIntent to declare (immutable or mutable).
            builder.write(PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE))
            // The retry broadcast carries every value that enqueue takes, under the same keys as
            // the worker tags, so the request can be rebuilt from the extras alone.
            val retryIntent = Intent(context, Address::class.java)
            retryIntent.action = "com.dradenia.locus.ACTION_RETRY_LO_POINT_PHOTO_UPLOAD"
            retryIntent.putExtra("id", requestId)
            retryIntent.putExtra("type", requestType)
            retryIntent.putExtra("photo_path", photoFile.absolutePath)
            retryIntent.putExtra("caption", caption)
            retryIntent.putExtra("caption_language", captionLanguage)
            retryIntent.putExtra("created_millis", createdMillis)
            retryIntent.putExtra("notification_id", notificationId)
            val deleteIntent = Intent(context, Address::class.java)
            deleteIntent.action = "com.dradenia.locus.ACTION_DELETE_LO_POINT_PHOTO_UPLOAD"
            deleteIntent.putExtra("photo_path", photoFile.absolutePath)
            // The delete and retry broadcasts share the request code notificationId but differ in
            // action, so Android keeps them as two separate PendingIntents.
            builder.read(PendingIntent.getBroadcast(context, notificationId, deleteIntent, PendingIntent.FLAG_IMMUTABLE))
            builder.`MediaBrowserCompat$CustomActionResultReceiver`(
                    R.drawable.ic_notify_upload,
                    StringResolver.getString(R.string.retry),
                    PendingIntent.getBroadcast(context, notificationId, retryIntent, PendingIntent.FLAG_IMMUTABLE))
        }
    }

    /**
     * Does nothing for zero or a negative count. Otherwise it picks singular or plural strings, so
     * a count of 3 gives the photos_uploaded_X title formatted with 3.
     */
    private fun showCountNotification(currentCount: Int) {
        if (currentCount > 0) {
            val error = StringResolver.getString(if (currentCount == 1) R.string.photo_uploaded_message else R.string.photos_uploaded_message)
            Eh.IconCompatParcelizer.RemoteActionCompatParcelizer(
                    context = context,
                    channelId = Eh.IconCompatParcelizer.RemoteActionCompatParcelizer(),
                    title = StringResolver.getString(if (currentCount == 1) R.string.photo_uploaded else R.string.photos_uploaded_X, currentCount),
                    text = error,
                    iconRes = R.drawable.ic_notify_upload_success
            ) { builder ->
                builder.RemoteActionCompatParcelizer(getTempFeel.read().RemoteActionCompatParcelizer(error))
                // The preview is this worker's own photo, so it is attached only when a single
                // photo was uploaded and the worker has not been stopped.
                if (!isStopped && currentCount == 1) {
                    builder.write(previewBitmap)
                }
                val contentIntent = Intent(context,
                        Bi.MediaDescriptionCompat().`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`())
                contentIntent.putExtra("KEY_L_ACTION_AFTER_START", 10709L)
                contentIntent.putExtra("user_uuid",
                        BM.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer(false)
                                ?.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`())
                builder.write(PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE))
            }
        }
    }

    /**
     * Counts the earlier requests in SUCCEEDED state whose output data has no "error" entry.
     * Example: three succeeded, one of them with an error, gives 2. The current worker is not
     * counted, which matches the paths that call this, since both of them end with an error.
     */
    private fun showBatchCountNotification(requests: List<SetCustomQuotaErrorException>) {
        showCountNotification(requests
                .filter { it.read() == SetCustomQuotaErrorException.RemoteActionCompatParcelizer.SUCCEEDED }
                .map { it.write() }
                .count { it.IconCompatParcelizer("error") == null })
    }

    /**
     * Returns result unchanged and only acts on notification 251 as a side effect. By default, or
     * when setBackground.RatingCompat is false, the call is made at once. Otherwise it runs 500 ms
     * later in GlobalScope, which outlives the worker, and only if the active notification still
     * holds this worker's photo_path. This leaves alone a progress notification that the next
     * worker in the chain has already set up.
     */
    private fun checkNotificationAndReport(result: Result, isCurrentForMultiple: Boolean = false): Result {
        return if (!isCurrentForMultiple || !setBackground.RatingCompat) {
            // 251 is the id of the upload progress notification
            Eh.IconCompatParcelizer.write(context, 251)
            result
        } else {
            GlobalScope.launch {
                delay(500)
                val countingNotification = getEvents.read(context, NotificationManager::class.java)
                        ?.activeNotifications
                        ?.singleOrNull {
                            // singleOrNull yields null when no active notification matches, and
                            // also when more than one does.
                            it.notification.extras.getString("photo_path") ==
                                    Location.`MediaBrowserCompat$CustomActionResultReceiver`(tags, "photo_path")
                        }
                if (countingNotification != null) {
                    Eh.IconCompatParcelizer.write(context, 251)
                }
            }
            result
        }
    }

    override suspend fun doWork(): Result {
        // Already sorted and trimmed by sortAndDrop to the requests after the last finished batch,
        // including this running worker.
        val requests = getRequests(context)
        try {
            // Requests with identical tag sets count once in the total. The initial count uses the
            // same state test that requeuePendingRequests uses to pick unfinished requests; it
            // includes this worker, so a value of 1 means this is the last request left.
            val countOfRequestsForTotal = requests
                    .distinctBy { it.IconCompatParcelizer() }
                    .size
            val countOfRequestsForInitial = requests.count { !it.read().RemoteActionCompatParcelizer() }
            // After more than ten attempts the worker gives up. It still returns success with an
            // "error" entry, because a failed chained work would also fail the requests queued
            // after it.
            if (runAttemptCount > 10) {
                val error = StringResolver.getString(R.string.upload_failed_message)
                showFailureNotification(error)
                // "processed" is true only for the last unfinished request. sortAndDrop treats
                // that flag as the end of a batch.
                val failureData = ListTeamDevicesErrorException.RemoteActionCompatParcelizer()
                        .IconCompatParcelizer("millis", Date().time as Any)
                        .IconCompatParcelizer("error", error as Any)
                        .IconCompatParcelizer("processed", countOfRequestsForInitial == 1)
                        .RemoteActionCompatParcelizer()
                if (countOfRequestsForInitial == 1) {
                    showBatchCountNotification(requests)
                }
                return Result.success(failureData)
            }
            // Every worker uses the fixed id 251, so the batch shares one progress notification.
            // Example: total 4 and 2 unfinished gives the title values 3 and 4, and builder values
            // 40 and 25, with ten units per request and this one set halfway.
            Eh.IconCompatParcelizer.RemoteActionCompatParcelizer(
                    context,
                    251,
                    KeyboardShortcutInfo.RemoteActionCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`(),
                    StringResolver.getString(R.string.uploading_photos_X_X, countOfRequestsForTotal - countOfRequestsForInitial + 1, countOfRequestsForTotal),
                    ""
            ) { builder ->
                val extras = builder.`MediaBrowserCompat$CustomActionResultReceiver`()
                // The photo path is stored in the notification extras so that
                // checkNotificationAndReport can later tell which worker's progress is showing.
                setAnimateOnTouchUp.`MediaBrowserCompat$CustomActionResultReceiver`(extras, "photo_path",
                        Location.`MediaBrowserCompat$CustomActionResultReceiver`(tags, "photo_path"))
                builder.RemoteActionCompatParcelizer(R.drawable.ic_notify_upload)
                builder.write(previewBitmap)
                builder.RemoteActionCompatParcelizer(countOfRequestsForTotal * 10,
                        (countOfRequestsForTotal - countOfRequestsForInitial) * 10 + 5, false)
                builder.IconCompatParcelizer(true)
            }

            // map the point to its online ID first, if it is of a known type
            var pointId = requestId
            // Without a type, requestId is uploaded as it is.
            if (requestType != null) {
                when (val mappingResult = uploader.IconCompatParcelizer(requestType, requestId)) {
                    is MissingDependencyException.IconCompatParcelizer -> pointId = mappingResult.write()
                    is MissingDependencyException.read -> {
                        // A mapping failure is final. The photo is deleted and the worker reports
                        // success with an error, so the request is not retried.
                        photoFile.delete()
                        if (countOfRequestsForInitial == 1) {
                            showBatchCountNotification(requests)
                        }
                        previewBitmap?.recycle()
                        val failureData = ListTeamDevicesErrorException.RemoteActionCompatParcelizer()
                                .IconCompatParcelizer("millis", Date().time as Any)
                                .IconCompatParcelizer("error", "Mapping of ID was not successful" as Any)
                                .IconCompatParcelizer("processed", countOfRequestsForInitial == 1)
                                .RemoteActionCompatParcelizer()
                        return checkNotificationAndReport(Result.success(failureData))
                    }
                    else -> return checkNotificationAndReport(Result.retry())
                }
            }

            // Sends the mapped id, the file's length converted with toInt, the caption and its
            // language. Only the two MissingDependencyException outcomes continue; anything else
            // is retried.
            val uploadResult = uploadApi.`MediaBrowserCompat$CustomActionResultReceiver`(
                    onLowMemory(pointId, EG.write(photoFile) ?: "", photoFile.length().toInt(), caption, captionLanguage))
            val error: String? = when (uploadResult) {
                is MissingDependencyException.IconCompatParcelizer -> {
                    // The API result and the photo file go to the request sender. When it returns
                    // false, the worker retries and keeps the photo.
                    val uploaded = requestSender.RemoteActionCompatParcelizer(requestAgent(uploadResult.write(), photoFile))
                    if (!uploaded) {
                        return checkNotificationAndReport(Result.retry())
                    }
                    null
                }
                is MissingDependencyException.read -> {
                    // Any status other than 500 is retried. Only 500 is treated as final. Its
                    // error text is the "message" field of the JSON body, or the generic
                    // upload_failed_message when the body does not parse or has no "message".
                    if (uploadResult.read().IconCompatParcelizer() != 500) {
                        return checkNotificationAndReport(Result.retry())
                    }
                    try {
                        JSONObject(uploadResult.read().MediaMetadataCompat().toString()).getString("message")
                    } catch (e: JSONException) {
                        StringResolver.getString(R.string.upload_failed_message)
                    }
                }
                else -> return checkNotificationAndReport(Result.retry())
            }

            // On a final error the photo is kept, because the failure notification's retry and
            // delete actions refer to its path. It is deleted only after a successful upload.
            if (error != null) {
                showFailureNotification(error)
            } else {
                photoFile.delete()
            }
            val dataBuilder = ListTeamDevicesErrorException.RemoteActionCompatParcelizer()
                    .IconCompatParcelizer("millis", Date().time)
                    .`MediaBrowserCompat$CustomActionResultReceiver`("error", error)
            val outputData: ListTeamDevicesErrorException
            // Requests that still have others after them report only millis and error. The last
            // one also sets "processed", which closes the batch for sortAndDrop.
            if (countOfRequestsForInitial != 1) {
                outputData = dataBuilder.RemoteActionCompatParcelizer()
            } else {
                // last request of the batch, report the count of successful uploads
                outputData = dataBuilder.IconCompatParcelizer("processed", true).RemoteActionCompatParcelizer()
                // This worker is still running and not yet SUCCEEDED, so its own output is added
                // by hand. Example: two earlier uploads without error, one with an error, and this
                // success gives 3.
                val uploadedCount = (requests
                        .filter { it.read() == SetCustomQuotaErrorException.RemoteActionCompatParcelizer.SUCCEEDED }
                        .map { it.write() } + outputData)
                        .count { it.IconCompatParcelizer("error") == null }
                showCountNotification(uploadedCount)
            }
            previewBitmap?.recycle()
            // The delayed, photo_path-checked handling applies only when more unfinished requests
            // remain after this one.
            return checkNotificationAndReport(Result.success(outputData), countOfRequestsForInitial > 1)
        } catch (e: CancellationException) {
            return checkNotificationAndReport(Result.retry())
        }
    }

    companion object {

        /**
         * Sorts requests by time and drops all of them up to the last one marked as processed.
         */
        private fun sortAndDrop(requests: List<SetCustomQuotaErrorException>): List<SetCustomQuotaErrorException> {
            // Finished requests sort by the "millis" in their output (absent reads as -1). Pending
            // ones sort by their created_millis tag. Requests with neither get Long.MIN_VALUE and
            // sort first.
            val sorted = requests.sortedBy { request ->
                request.write().read("millis", -1L).takeIf { it != -1L }
                        ?: Location.IconCompatParcelizer(request.IconCompatParcelizer(), "created_millis")?.toLong()
                        ?: Long.MIN_VALUE
            }
            // Example: five sorted requests with the last "processed" at index 2 keep indices 3
            // and 4. With none processed the index is -1 and the whole list is kept; an empty list
            // stays empty.
            val lastProcessedIndex = sorted.indexOfLast { it.write().IconCompatParcelizer("processed", false) }
            return sorted.slice(lastProcessedIndex + 1..sorted.lastIndex)
        }

        /**
         * Returns list of all pending BravaLio photo upload requests, in LiveData container.
         */
        fun getRequestsLiveData(context: Context): LiveData<List<SetCustomQuotaErrorException>> {
            // sortAndDrop is applied to every list the observed source emits, so observers never
            // see requests from batches that have already finished.
            return LopInit.write(TeamFolderActivateErrorException.read(context)
                    .read("upload_lo_point_photo_worker")) { sortAndDrop(it) }
        }

        /**
         * Returns list of all pending BravaLio photo upload requests.
         */
        suspend fun getRequests(context: Context): List<SetCustomQuotaErrorException> {
            // Suspends until the work query completes, then trims the result the same way as the
            // LiveData variant.
            return TeamFolderActivateErrorException.read(context)
                    .`MediaBrowserCompat$CustomActionResultReceiver`("upload_lo_point_photo_worker")
                    .await()
                    .let { sortAndDrop(it) }
        }

        /**
         * Cancels all unfinished upload BravaLio photo requests and enqueues again those accepted
         * by the selector. Photos of the other requests are deleted.
         *
         * @param context          calling context
         * @param instanceSelector selector of requests that should be enqueued again
         */
        suspend fun requeuePendingRequests(context: Context, instanceSelector: (SetCustomQuotaErrorException) -> Boolean) {
            // Unfinished requests are collected before the cancel. After it they would no longer
            // pass the unfinished test and could not be told apart.
            val workManager = TeamFolderActivateErrorException.read(context)
            val pendingRequests = workManager
                    .`MediaBrowserCompat$CustomActionResultReceiver`("upload_lo_point_photo_worker")
                    .await()
                    .filter { !it.read().RemoteActionCompatParcelizer() }

            // Waits for the cancel to finish before re-enqueueing. Otherwise the new requests
            // could be added under the same unique name while the cancel is still running.
            workManager
                    .RemoteActionCompatParcelizer("upload_lo_point_photo_worker")
                    .IconCompatParcelizer()
                    .await()

            // Requests rejected by the selector lose their photo files, because no worker will
            // upload them.
            pendingRequests
                    .filterNot(instanceSelector)
                    .forEach { request ->
                        File(Location.`MediaBrowserCompat$CustomActionResultReceiver`(request.IconCompatParcelizer(), "photo_path"))
                                .delete()
                    }

            // Accepted requests are rebuilt from their own tags, keeping their original
            // created_millis so that sortAndDrop keeps them in order. A missing created_millis tag
            // falls back to Long.MIN_VALUE.
            pendingRequests
                    .filter(instanceSelector)
                    .forEach { request ->
                        enqueue(
                                context = context,
                                requestType = Location.IconCompatParcelizer(request.IconCompatParcelizer(), "type"),
                                requestId = Location.`MediaBrowserCompat$CustomActionResultReceiver`(request.IconCompatParcelizer(), "id").toLong(),
                                photoFilePath = Location.`MediaBrowserCompat$CustomActionResultReceiver`(request.IconCompatParcelizer(), "photo_path"),
                                caption = Location.`MediaBrowserCompat$CustomActionResultReceiver`(request.IconCompatParcelizer(), "caption"),
                                captionLanguage = Location.`MediaBrowserCompat$CustomActionResultReceiver`(request.IconCompatParcelizer(), "caption_language"),
                                createdMillis = Location.IconCompatParcelizer(request.IconCompatParcelizer(), "created_millis")?.toLong() ?: Long.MIN_VALUE
                        )
                    }
        }

        /**
         * Enqueues new request to [UploadBravaLioPhotoWorker].
         */
        fun enqueue(
                context: Context,
                requestType: String?,
                requestId: Long,
                photoFilePath: String,
                caption: String,
                captionLanguage: String,
                createdMillis: Long
        ) {
            // Each parameter becomes a "key:value" tag, which the worker fields and the companion
            // functions read back by key.
            val workManager = TeamFolderActivateErrorException.read(context)
            val requestBuilder = MembersSetPermissions2ErrorException.CustomActionResultReceiver(UploadBravaLioPhotoWorker::class.java)
            if (requestType != null) {
                requestBuilder.write("type:$requestType")
            }
            // The work is enqueued under the shared unique name with the APPEND_OR_REPLACE policy.
            // The network requirement is UNMETERED when the yR check is true and CONNECTED
            // otherwise.
            workManager
                    .IconCompatParcelizer(
                            "upload_lo_point_photo_worker",
                            MembersDeleteProfilePhotoErrorException.APPEND_OR_REPLACE,
                            requestBuilder
                                    .write("id:$requestId")
                                    .write("photo_path:$photoFilePath")
                                    .write("caption:$caption")
                                    .write("caption_language:$captionLanguage")
                                    .write("created_millis:$createdMillis")
                                    .RemoteActionCompatParcelizer(
                                            ListMemberAppsErrorException.write()
                                                    .read(if (yR.write_3.onMenuOpened().v_()) MembersSetPermissionsErrorException.UNMETERED else MembersSetPermissionsErrorException.CONNECTED)
                                                    .write())
                                    .`MediaBrowserCompat$CustomActionResultReceiver`())
        }

    }

}
