/*
 * Manages one unique WorkManager chain of photo-upload jobs named "upload_lo_point_photo_worker".
 * Each job keeps its parameters as "key:value" tags: enqueueUpload writes them, and getValue and
 * getValueOrNull read them back. enqueueUpload appends a job to the chain. processPendingUploads
 * cancels the chain, deletes the photo files of the unfinished jobs it rejects, and re-enqueues
 * the rest. fetchPendingUploads returns the jobs, sorted by creation time, that come after the
 * last job marked as processed. observeUploadWork exposes the chain's state as a flow.
 */
package app.bravalio

import android.content.Context
import androidx.concurrent.futures.await
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.await
import app.flow.SwitchingFlow
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import com.dradenia.locus.settings.Prefs
import java.io.File

internal class UploadBravaLioPhotos {

    /**
     * The WorkManager query returns jobs in every state, finished ones included, so the filtering
     * is left to getUnprocessedItems.
     */
    suspend fun fetchPendingUploads(context: Context): List<WorkInfo> {
        // только задачи после последней обработанной
        val itemWrappers = WorkManager.getInstance(context)
            .getWorkInfosForUniqueWork("upload_lo_point_photo_worker").await()
        return itemWrappers.getUnprocessedItems()

    }

     /**
      * The unfinished jobs are captured before the cancel, because cancelling moves them to
      * CANCELLED, a finished state. canUpload is called separately for the reject list and the
      * accept list, so it must give the same answer for a given job both times.
      */
     suspend fun Context.processPendingUploads(canUpload: (WorkInfo) -> Boolean) {
        val workManager = WorkManager.getInstance(this)

        // незавершённые задачи загрузки
        val unfinishedItems = workManager.getWorkInfosForUniqueWork("upload_lo_point_photo_worker").await()
            .filter { !it.state.isFinished }

        // отменяем все задачи воркера и дожидаемся отмены
        workManager.cancelUniqueWork("upload_lo_point_photo_worker").await()

        // задачи, которые нельзя загрузить: удаляем их файлы фото
        val reject = unfinishedItems.filter { !canUpload(it) }
        // getValue throws if a job has no photo_path tag. File.delete returns false, without
        // throwing, when the file is already gone.
        reject.forEach { itemWrapper ->
            File(getValue("photo_path", itemWrapper.tags)).delete()
        }

        // остальные задачи заново ставим в очередь с теми же параметрами
        val accept = unfinishedItems.filter { canUpload(it) }
        // The chain is cancelled by now, so the first re-enqueued job starts a new chain and the
        // later ones append to it. The network constraint is rebuilt from the current preference
        // value.
        accept.forEach { itemWrapper ->
            val tags = itemWrapper.tags
            // type is the only optional tag. A missing created_millis tag becomes Long.MIN_VALUE.
            enqueueUpload(
                context = this@processPendingUploads,
                type = getValueOrNull("type", tags),
                id = getValue("id", tags).toLong(),
                photoPath = getValue("photo_path", tags),
                caption = getValue("caption", tags),
                captionLanguage = getValue("caption_language", tags),
                createdMillis = getValueOrNull("created_millis", tags)?.toLong()
                        ?: Long.MIN_VALUE
            )
        }
    }

    /**
     * The order comes from CreatedMillisComparator. Example: for a sorted list [P, U, P, U, U],
     * where P is processed, the last P is at index 2, so the result is the last two items.
     */
    fun List<WorkInfo>.getUnprocessedItems(): List<WorkInfo> {
        val sortedItems = this.sortedWith(CreatedMillisComparator())
        fun WorkInfo.isProcessed(): Boolean {
            // Jobs with no "processed" output, such as unfinished ones, count as unprocessed.
            return outputData.getBoolean("processed", false)
        }
        // This is the index of the last processed item. It is -1 when none is processed, so the
        // whole list is returned.
        val firstProcessedIndex = sortedItems.indexOfLast { it.isProcessed() }
        // lastIndex + 1 equals the size. If the last item is processed, this gives subList(n, n),
        // which is empty.
        val unprocessedItems = sortedItems.subList(firstProcessedIndex + 1, sortedItems.lastIndex + 1)
        // subList is a view over sortedItems, and toList copies it into a separate list.
        return unprocessedItems.toList()
    }

    companion object {
        @JvmStatic
        fun observeUploadWork(context: Context): SwitchingFlow {
            val workInfos = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWorkFlow("upload_lo_point_photo_worker")
            // обёртка над потоком состояний задач загрузки
            return SwitchingFlow(workInfos, 5)
        }

        @JvmStatic
        fun enqueueUpload(
            context: Context,
            type: String?,
            id: Long,
            photoPath: String,
            caption: String,
            captionLanguage: String,
            createdMillis: Long
        ) {
            // APPEND_OR_REPLACE runs the new job after pending ones. If the existing chain was
            // cancelled or failed, a new chain replaces it.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "upload_lo_point_photo_worker",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequestBuilder<UploadBravaLioPhotoWorker>().apply {
                    // Without this tag, getValueOrNull("type", …) returns null.
                    if (type != null) {
                        addTag("type:$type")
                    }
                    addTag("id:$id")
                    addTag("photo_path:$photoPath")
                    // A caption may contain colons. getValue strips only the key prefix, so
                    // "caption:a:b" reads back as "a:b".
                    addTag("caption:$caption")
                    addTag("caption_language:$captionLanguage")
                    addTag("created_millis:$createdMillis")
                    // The preference is read once, at enqueue time, so changing it later does not
                    // alter the constraint of jobs already queued. The cast throws if the setting
                    // does not hold a Boolean.
                    val unmeteredOnly =
                        Prefs.getBooleanSetting8().get() as Boolean
                    val networkType = when {
                        unmeteredOnly -> NetworkType.UNMETERED
                        else -> NetworkType.CONNECTED
                    }
                    setConstraints(Constraints(
                        requiredNetworkType = networkType,
                    ))
                }.build()
            )
        }

        @JvmStatic
        fun getValue(key: String, tags: Set<String>): String {
            // single throws when there is no matching tag or more than one. For key "id" and tag
            // "id:42", it drops 3 characters and gives "42".
            return tags.single { it.startsWith("$key:") }
                .drop(key.length + 1)
        }

        @JvmStatic
        fun getValueOrNull(key: String, tags: Set<String>): String? {
            // Returns null both when no tag matches and when more than one does.
            return tags.singleOrNull { it.startsWith("$key:") }
                ?.drop(key.length + 1)
        }

        /**
         * The value of the tag [key] ([getValue]), under the name the upload notification reads
         * the photo path with; enqueueUpload always writes that tag.
         */
        @JvmStatic
        fun findValue(key: String, tags: Set<String>): String = getValue(key, tags)
    }
}
