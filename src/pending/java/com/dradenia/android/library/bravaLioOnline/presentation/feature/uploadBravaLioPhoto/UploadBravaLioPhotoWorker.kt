/*
 * Runs one photo upload as an androidx.work CoroutineWorker, reading every parameter from
 * "key:value" tags that enqueueUpload attaches. Each run maps the local id to an online one
 * through lpoRepository when a type is tagged, sends the metadata, then the file, and turns each
 * outcome into either a success result carrying "millis" and "error" output, or a retry. Workers
 * share NOTIFICATION_ID for progress and judge their batch from the WorkInfos under one tag. The
 * run that sees exactly one remaining item writes "processed" true and posts the summary, and
 * latestBatch drops everything up to the last such marker. The companion enqueues, observes, lists
 * and restarts uploads under that same tag.
 */
package com.dradenia.android.library.bravaLioOnline.presentation.feature.uploadBravaLioPhoto

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.await
import androidx.work.workDataOf

import com.dradenia.android.library.drariNoOnline.R

import java.io.File
import java.io.Serializable
import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import o.ActionExportTrack
import o.CloudMessage
import o.GooglePlayServicesIncorrectManifestValueException
import o.GooglePlayServicesManifestException
import o.InvalidAccessTokenException
import o.LocationSettingsRequest
import o.Rfont
import o.cancelAvailabilityErrorNotifications
import o.component2
import androidx.work.WorkInfo
import o.ensurePlayServicesAvailable
import o.getAccount
import o.getDeviceName
import o.getKeyValueChecksum
import o.getMinDistance
import o.getMountPoint
import o.getParentActivityIntent
import o.getPreferredLanguageCode
import o.getProduct
import o.getPushDelete
import o.getRegistration
import o.StringResolver
import o.setChipIconTintResource
import o.setHideMotionSpecResource
import o.setRegistration
import o.setScaleY
import o.setStrokeWidth
import o.showErrorNotification
import o.zbag
import o.zzgnzzm
import o.zzt

import org.json.JSONObject

/**
 * Uploads a photo of a BravaLio. Work is enqueued via [enqueueUpload].
 */
class UploadBravaLioPhotoWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val lpoRepository: CloudMessage,
    private val uploadMetadataUseCase: ensurePlayServicesAvailable,
    private val uploadPhotoUseCase: showErrorNotification
) : CoroutineWorker(context, workerParams) {

    /**
     * Tags are parsed when the worker is constructed, so a missing or duplicated required tag
     * makes findTag throw before any work runs; type alone may be absent because enqueueUpload
     * adds it only when non-null.
     */
    private val type = tags.findTagOrNull("type")
    private val id = tags.findTag("id").toLong()
    private val photoFile = File(tags.findTag("photo_path"))
    private val caption = tags.findTag("caption")
    private val captionLanguage = tags.findTag("caption_language")
    private val createdMillis = tags.findTagOrNull("created_millis")?.toLong()
    /**
     * Nullable, as the ?. calls below show; it is recycled only on the paths that end the work for
     * good, not on retries.
     */
    private val photoBitmap = getPushDelete.aJI_(photoFile, true)

    /**
     * Takes the photo through mapping, metadata and file upload, returning early with a retry on
     * any outcome that is not clearly success or a final error.
     */
    override suspend fun RemoteActionCompatParcelizer(): getRegistration.write {
        val items = getUploads(context)
        try {
            // Items with identical tag sets are counted once, so a re-enqueued copy of the same
            // upload does not inflate the total.
            val uniqueItems = items.distinctBy { it.IconCompatParcelizer() }
            val totalReady = uniqueItems.size
            // Counts items for which it.read().write() is false; a value of 1 is taken to mean
            // this run is the last of the batch.
            val remaining = items.count { !it.read().write() }

            // runAttemptCount starts at 0, so with MAX_RUN_ATTEMPTS 10 the eleventh attempt and
            // later give up with a final error instead of retrying again.
            if (runAttemptCount > MAX_RUN_ATTEMPTS) {
                // Upload failed after all retries
                val errorMsg = StringResolver.getString(
                    R.string.upload_failed_message
                )
                notifyFailed(errorMsg)
                // Only the last worker posts the summary, counting SUCCEEDED items whose output
                // has no "error" key; this failed run is not counted.
                if (remaining == 1) notifyUploadedCount(items.filter { it.state == WorkInfo.State.SUCCEEDED }
                    .count { it.AudioAttributesCompatParcelizer().read("error") == null })
                // Returned directly rather than through finishWork, so the progress notification
                // is left untouched on this path.
                return getRegistration.write.write(
                    workDataOf(
                        "millis" to Date().time,
                        "processed" to (remaining == 1),
                        "error" to errorMsg
                    )
                )
            }

            // Shows the position of this item, for example totalReady 5 and remaining 3 gives "3"
            // of "5".
            val progressContent = StringResolver.getString(
                R.string.uploading_photos_X_X,
                totalReady - remaining + 1,
                totalReady
            )
            // Posts under the shared NOTIFICATION_ID, so each upload replaces the previous one's
            // progress notification.
            setChipIconTintResource.AudioAttributesCompatParcelizer(
                context,
                NOTIFICATION_ID,
                cancelAvailabilityErrorNotifications.write(),
                progressContent,
                ""
            ) {
                // photo path allows to match the notification with this upload later
                ActionExportTrack.aEZ_(LC_(), "photo_path", tags.findTag("photo_path"))
                read(R.drawable.ic_notify_upload)
                LF_(photoBitmap)
                // Values scale by 10 with an extra 5 for the current item: for 5 items with 3
                // remaining this passes 50 and 25.
                read(totalReady * 10, (totalReady - remaining) * 10 + 5, false)
                AudioAttributesCompatParcelizer(true)
            }

            // map local ID to the online one, if the type is known
            var uploadId = id
            // Without a type the local id is sent unchanged.
            if (type != null) {
                when (val mapping = lpoRepository.AudioAttributesCompatParcelizer(type, id)) {
                    is InvalidAccessTokenException.read -> {
                        // The mapped value is read as any Number and widened to Long, so Int or
                        // Long results both work.
                        uploadId = (mapping.AudioAttributesCompatParcelizer() as Number).toLong()
                    }

                    is InvalidAccessTokenException.AudioAttributesCompatParcelizer -> {
                        // A failed mapping is final: the photo file is deleted and the output
                        // records the error, but no failure notification is posted.
                        if (remaining == 1) notifyUploadedCount(items.filter { it.state == WorkInfo.State.SUCCEEDED }
                            .count { it.AudioAttributesCompatParcelizer().read("error") == null })
                        photoFile.delete()
                        photoBitmap?.recycle()
                        return finishWork(
                            getRegistration.write.write(
                                workDataOf(
                                    "millis" to Date().time,
                                    "processed" to (remaining == 1),
                                    "error" to "Mapping of ID was not successful"
                                )
                            )
                        )
                    }

                    else -> return finishWork(retryResult())
                }
            }

            // File length is narrowed to Int, so sizes above Int.MAX_VALUE would wrap; a null from
            // setHideMotionSpecResource.IconCompatParcelizer becomes an empty string.
            val metadata = zzt(
                uploadId,
                setHideMotionSpecResource.IconCompatParcelizer(photoFile) ?: "",
                photoFile.length().toInt(),
                caption,
                captionLanguage
            )
            // errorMessage ends null on full success and holds text only for a final server error;
            // every other outcome returns a retry from inside the when.
            val errorMessage: String? = when (val upload = uploadMetadataUseCase.AudioAttributesCompatParcelizer(metadata)) {
                is InvalidAccessTokenException.read -> {
                    val uploaded = uploadPhotoUseCase.read(
                        GooglePlayServicesIncorrectManifestValueException(
                            upload.AudioAttributesCompatParcelizer() as GooglePlayServicesManifestException,
                            photoFile
                        )
                    )
                    // The metadata was accepted but the file transfer failed, so the whole run is
                    // retried, metadata included.
                    if (!uploaded) {
                        return finishWork(retryResult())
                    }
                    null
                }

                is InvalidAccessTokenException.AudioAttributesCompatParcelizer -> {
                    // Any status other than 500 is treated as transient and retried. A 500 is
                    // final, and its JSON body should contain "message", otherwise a generic
                    // failure message is used.
                    if (upload.write().read() != 500) {
                        return finishWork(retryResult())
                    }
                    // Any parse failure, such as a non-JSON body or no "message" key, falls back
                    // to the generic failure text.
                    runCatching {
                        JSONObject(upload.write().AudioAttributesImplApi26Parcelizer().toString()).getString("message")
                    }.getOrElse { StringResolver.getString(R.string.upload_failed_message) }
                }

                else -> return finishWork(retryResult())
            }

            // The photo file is kept after an error so the retry action of the failure
            // notification can enqueue the same path again.
            if (errorMessage != null) {
                notifyFailed(errorMessage)
            } else {
                photoFile.delete()
            }
            val dataBuilder = getDeviceName.AudioAttributesCompatParcelizer()
                .RemoteActionCompatParcelizer("millis", Date().time)
                .read("error", errorMessage)
            // Only the last item writes "processed" true; latestBatch uses that marker as the
            // boundary between batches.
            val data = if (remaining != 1) {
                dataBuilder.write()
            } else {
                // last upload of the batch, summarize all results
                val lastData = dataBuilder.RemoteActionCompatParcelizer("processed", true).write()
                // This run's own data is appended because its WorkInfo is not SUCCEEDED yet; e.g.
                // 3 succeeded outputs with one error plus a clean lastData gives a count of 3.
                val outputs = items
                    .filter { it.state == WorkInfo.State.SUCCEEDED }
                    .map { it.AudioAttributesCompatParcelizer() } + lastData
                notifyUploadedCount(outputs.count { it.read("error") == null })
                lastData
            }
            photoBitmap?.recycle()
            // When more uploads remain, removal of the progress notification is delayed so the
            // next upload's progress is not cleared.
            return finishWork(getRegistration.write.write(data), remaining > 1)
        } catch (_: CancellationException) {
            // Cancellation is mapped to a retry so the photo and its tags stay for a later run.
            return finishWork(retryResult())
        }
    }

    /**
     * Clears the progress notification and passes the result through unchanged, so callers can
     * return its value directly.
     */
    private fun finishWork(result: getRegistration.write, cancelDelayed: Boolean = false): getRegistration.write {
        // The delayed branch runs in GlobalScope, so it can outlive this worker's coroutine;
        // otherwise the notification is cancelled at once.
        if (cancelDelayed && getMountPoint.AudioAttributesImplBaseParcelizer) {
            GlobalScope.launch {
                delay(500L)
                // remove the progress notification only if it still belongs to this photo
                val activeNotifications = setScaleY.getSystemService(context, NotificationManager::class.java)
                    ?.activeNotifications
                if (activeNotifications != null) {
                    // A following upload posts to the same NOTIFICATION_ID with its own
                    // "photo_path" extra, so the notification is cancelled only if it still
                    // carries this photo's path; zero or several matches leave it alone.
                    val ownNotification = activeNotifications.singleOrNull {
                        it.notification.extras.getString("photo_path") == tags.findTag("photo_path")
                    }
                    if (ownNotification != null) {
                        setChipIconTintResource.RemoteActionCompatParcelizer(context, NOTIFICATION_ID)
                    }
                }
            }
        } else {
            // Used for final results and retries alike, including when cancelDelayed is true but
            // getMountPoint.AudioAttributesImplBaseParcelizer is false.
            setChipIconTintResource.RemoteActionCompatParcelizer(context, NOTIFICATION_ID)
        }
        return result
    }

    /**
     * Posts nothing for zero; 1 selects the singular strings, anything larger selects the plural
     * title formatted with the count.
     */
    private fun notifyUploadedCount(itemsUploaded: Int) {
        if (itemsUploaded > 0) {
            val notifyContent = StringResolver.getString(
                if (itemsUploaded == 1) R.string.photo_uploaded_message else R.string.photos_uploaded_message
            )
            val notifyTitle = StringResolver.getString(
                if (itemsUploaded == 1) R.string.photo_uploaded else R.string.photos_uploaded_X,
                itemsUploaded
            )
            setChipIconTintResource.AudioAttributesCompatParcelizer(
                context,
                channelId = setChipIconTintResource.AudioAttributesCompatParcelizer(),
                title = notifyTitle,
                text = notifyContent,
                icon = R.drawable.ic_notify_upload_success
            ) {
                RemoteActionCompatParcelizer(setStrokeWidth.read().RemoteActionCompatParcelizer(notifyContent))
                // This worker's bitmap is attached only when exactly one photo was uploaded, since
                // it would misrepresent a multi-photo summary.
                if (!isStopped && itemsUploaded == 1) {
                    LF_(photoBitmap)
                }
                LD_(
                    PendingIntent.getActivity(
                        context,
                        0,
                        zzgnzzm.MediaBrowserCompatCustomActionResultReceiver()
                            .bkb_(context, LocationSettingsRequest.read(false)?.MediaBrowserCompatMediaItem()),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
        }
    }

    private fun notifyFailed(error: String) {
        // The same id is the notification id and the request code of both broadcasts below, so
        // PendingIntents of failures with different ids do not overwrite each other's extras.
        val notificationId = getParentActivityIntent.write_5.RemoteActionCompatParcelizer()
        val title = StringResolver.getString(
            R.string.process_unsuccessful
        )
        setChipIconTintResource.AudioAttributesCompatParcelizer(
            context,
            notificationId,
            cancelAvailabilityErrorNotifications.write(),
            title,
            error,
            R.drawable.ic_notify_upload_failure
        ) {
            RemoteActionCompatParcelizer(setStrokeWidth.read().RemoteActionCompatParcelizer(error))
            LF_(photoBitmap)
            LD_(
                PendingIntent.getActivity(
                    context,
                    0,
                    zzgnzzm.MediaBrowserCompatCustomActionResultReceiver()
                        .bkb_(context, LocationSettingsRequest.read(false)?.MediaBrowserCompatMediaItem()),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            // Carries every parameter enqueueUpload needs, letting the receiver schedule the same
            // upload again.
            val retryIntent = Intent(context, getAccount::class.java).apply {
                action = "com.dradenia.locus.ACTION_RETRY_LO_POINT_PHOTO_UPLOAD"
                putExtra("id", id)
                putExtra("type", type)
                putExtra("photo_path", photoFile.absolutePath)
                putExtra("caption", caption)
                putExtra("caption_language", captionLanguage)
                // The cast selects the Serializable overload of putExtra, so a null createdMillis
                // can be stored.
                putExtra("created_millis", createdMillis as Serializable?)
                putExtra("notification_id", notificationId)
            }
            val deleteIntent = Intent(context, getAccount::class.java).apply {
                action = "com.dradenia.locus.ACTION_DELETE_LO_POINT_PHOTO_UPLOAD"
                putExtra("photo_path", photoFile.absolutePath)
            }
            // Dismissing the failure notification sends the delete action for this photo's path.
            LE_(PendingIntent.getBroadcast(context, notificationId, deleteIntent, PendingIntent.FLAG_IMMUTABLE))
            LA_(
                R.drawable.ic_notify_upload,
                StringResolver.getString(R.string.retry),
                PendingIntent.getBroadcast(context, notificationId, retryIntent, PendingIntent.FLAG_IMMUTABLE)
            )
        }
    }

    /**
     * Keeps the retry result in one place for every transient failure path.
     */
    private fun retryResult(): getRegistration.write {
        return getRegistration.write.read()
    }

    companion object {

        const val MAX_PARALLEL_UPLOADS = 8

        /**
         * Used as both the unique work name and the tag queried by the companion functions.
         */
        private const val TAG_LO_POINTS_ONLINE_UPLOAD_PHOTO = "upload_lo_point_photo_worker"

        /**
         * Fixed id shared by all progress notifications, unlike the per-call ids of failure
         * notifications.
         */
        private const val NOTIFICATION_ID = 251

        /**
         * Compared with runAttemptCount using >, so up to 11 runs happen in total.
         */
        private const val MAX_RUN_ATTEMPTS = 10

        /**
         * Schedules the upload as part of the unique chain of photo uploads.
         */
        fun enqueueUpload(
            context: Context,
            type: String?,
            id: Long,
            photoPath: String,
            caption: String,
            captionLanguage: String,
            createdMillis: Long
        ) {
            val workManager = getPreferredLanguageCode.RemoteActionCompatParcelizer(context)
            // Every new upload joins the existing unique chain named
            // TAG_LO_POINTS_ONLINE_UPLOAD_PHOTO rather than starting an independent one.
            val policy = getProduct.APPEND_OR_REPLACE
            val builder = component2.write(UploadBravaLioPhotoWorker::class.java)
            // The type tag is added only when type is non-null, which findTagOrNull later reports
            // as null.
            if (type != null) {
                builder.IconCompatParcelizer("type:$type")
            }
            workManager.write(
                TAG_LO_POINTS_ONLINE_UPLOAD_PHOTO,
                policy,
                builder
                    .IconCompatParcelizer("id:$id")
                    .IconCompatParcelizer("photo_path:$photoPath")
                    .IconCompatParcelizer("caption:$caption")
                    .IconCompatParcelizer("caption_language:$captionLanguage")
                    .IconCompatParcelizer("created_millis:$createdMillis")
                    .IconCompatParcelizer(
                        Rfont.IconCompatParcelizer()
                            .RemoteActionCompatParcelizer(
                                if (zbag.RemoteActionCompatParcelizer_4.performMenuItemShortcut().r_()) {
                                    // Requires an unmetered network when the zbag flag is set and
                                    // any connection otherwise.
                                    setRegistration.UNMETERED
                                } else {
                                    setRegistration.CONNECTED
                                }
                            )
                            .read()
                    )
                    .AudioAttributesImplApi26Parcelizer()
            )
        }

        /**
         * Observes uploads of the current batch, not yet processed.
         */
        fun observeUploads(context: Context): getMinDistance<List<WorkInfo>> {
            // Filters each emitted list with latestBatch so observers see only the current batch.
            val liveData = getPreferredLanguageCode.RemoteActionCompatParcelizer(context)
                .IconCompatParcelizer(TAG_LO_POINTS_ONLINE_UPLOAD_PHOTO)
            return getKeyValueChecksum.write(liveData) { it.latestBatch() }
        }

        /**
         * Returns uploads of the current batch, not yet processed.
         */
        suspend fun getUploads(context: Context): List<WorkInfo> {
            val infos = getPreferredLanguageCode.RemoteActionCompatParcelizer(context)
                .read(TAG_LO_POINTS_ONLINE_UPLOAD_PHOTO)
                .await()
            // Same filtering as observeUploads, but as a single suspended read.
            return infos.latestBatch()
        }

        /**
         * Cancels all unfinished uploads, enqueues again those accepted by [shouldRestart]
         * and deletes photos of the others.
         */
        suspend fun restartPendingUploads(context: Context, shouldRestart: (WorkInfo) -> Boolean) {
            val workManager = getPreferredLanguageCode.RemoteActionCompatParcelizer(context)
            // Unfinished items are collected before cancelling, because afterwards their state
            // would no longer show them as pending.
            val pending = workManager.read(TAG_LO_POINTS_ONLINE_UPLOAD_PHOTO)
                .await()
                .filter { !it.read().write() }
            // Waits for cancellation to complete so the re-enqueued work does not join the chain
            // being cancelled.
            workManager.RemoteActionCompatParcelizer(TAG_LO_POINTS_ONLINE_UPLOAD_PHOTO)
                .IconCompatParcelizer()
                .await()
            // Rejected uploads lose their photo files, so they cannot be retried later.
            pending.filterNot(shouldRestart).forEach {
                File(it.IconCompatParcelizer().findTag("photo_path")).delete()
            }
            pending.filter(shouldRestart).forEach {
                val workTags = it.IconCompatParcelizer()
                // A missing created_millis becomes Long.MIN_VALUE, which is written back as a tag
                // and makes the item sort first in latestBatch.
                enqueueUpload(
                    context,
                    workTags.findTagOrNull("type"),
                    workTags.findTag("id").toLong(),
                    workTags.findTag("photo_path"),
                    workTags.findTag("caption"),
                    workTags.findTag("caption_language"),
                    workTags.findTagOrNull("created_millis")?.toLong() ?: Long.MIN_VALUE
                )
            }
        }

        /**
         * Keeps only entries created after the last processed one, sorted by time.
         */
        private fun List<WorkInfo>.latestBatch(): List<WorkInfo> {
            // The sort key is the output "millis" when present, else the created_millis tag, else
            // Long.MIN_VALUE, so finished and unfinished items interleave by time.
            val sorted = sortedBy { info ->
                info.AudioAttributesCompatParcelizer().AudioAttributesCompatParcelizer("millis", -1L)
                    .takeIf { it != -1L }
                    ?: info.IconCompatParcelizer().findTagOrNull("created_millis")?.toLong()
                    ?: Long.MIN_VALUE
            }
            // Gives -1 when no item is processed, so the slice then keeps the whole list.
            val lastProcessed = sorted.indexOfLast {
                it.AudioAttributesCompatParcelizer().IconCompatParcelizer("processed", false)
            }
            // For [A, B(processed), C, D] this returns [C, D]; if the last item is processed the
            // range is empty and so is the result.
            return sorted.slice(lastProcessed + 1..sorted.lastIndex)
        }

        /**
         * Strips "prefix:" from the single matching tag, e.g. "id:42" gives "42";
         * "caption_language:…" never matches "caption", and zero or several matches throw.
         */
        fun Set<String>.findTag(prefix: String) = single { it.startsWith("$prefix:")
        }.substring(prefix.length + 1)

        /**
         * Returns null instead of throwing when zero or more than one tag match.
         */
        fun Set<String>.findTagOrNull(prefix: String) = filter { it.startsWith("$prefix:")
        }.singleOrNull()?.substring(prefix.length + 1)
    }
}
