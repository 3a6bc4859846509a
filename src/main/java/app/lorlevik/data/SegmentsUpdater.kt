package app.lorlevik.data

import androidx.work.ListenableWorker
import app.map.util.GeoHelper
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.feature.lorlevik.data.network.model.SegmentUpdateMetaApi
import com.dradenia.locus.feature.lorlevik.data.network.model.SegmentUpdateMetaItemApi
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.error.ErrorInfo
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.locus.feature.lorlevik.data.network.model.SegmentApi
import com.dradenia.locus.feature.lorlevik.data.network.model.SegmentsUpdateApi
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import segments.SegmentType
import okhttp3.OkHttpClient
import okhttp3.Request
import segments.Segment
import segments.SegmentUpdate
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Stores the offline router's segment updates in the background (UpdateSegmentsWorker hands it the
 * updates that the segment check found).
 *
 * From its callers and the segment server's models: each update ([SegmentUpdate], the server's
 * SegmentUpdateApi: segment id, resource, size) is fetched in two steps, as this version's segment
 * repository does (SegmentUpdateContinuation: the update, its [SegmentUpdateMetaApi], the file):
 * first the update's download data (a primary and an optional fallback item, each a signed URL with
 * the file's md5), then the file itself, which replaces the segment file
 * ([GeoHelper.getSegmentFile]) only when its md5 matches.
 */
class SegmentsUpdater {

    private val client = OkHttpClient.Builder()
        .readTimeout(120L, TimeUnit.SECONDS)
        .build()

    /**
     * Stores every update of [updates] (a list of [SegmentUpdate]) and emits the work's result once
     * all were processed: success when each one was stored, retry when any failed (the worker runs
     * again later).
     */
    fun updateAll(updates: Any?): Flow<ListenableWorker.Result> = flow {
        val list = (updates as? List<*>).orEmpty().filterIsInstance<SegmentUpdate>()
        var failed = 0
        for (update in list) {
            if (!store(update)) {
                failed++
            }
        }
        log("updateAll(), updates: ${list.size}, failed: $failed")
        emit(if (failed == 0) ListenableWorker.Result.success() else ListenableWorker.Result.retry())
    }.flowOn(Dispatchers.IO)

    /** The download data of each update asked for so far, by segment id (null: not to be had). */
    private val metas = HashMap<String, SegmentUpdateMetaApi?>()

    /** The update's download data, asked once per segment id; null when it could not be had. */
    private fun meta(update: SegmentUpdate): SegmentUpdateMetaApi? =
        metas.getOrPut(update.id) {
            try {
                loadMeta(update)
            } catch (e: Exception) {
                log("meta(${update.id}), download data failed: $e")
                null
            }
        }

    /**
     * The md5 that the segment file has once [update] is stored (its primary item's md5); empty
     * when the update's download data could not be had.
     */
    fun expectedMd5(update: SegmentUpdate): String = meta(update)?.primary?.md5.orEmpty()

    /** Stores one update; false when its download data or its file could not be had. */
    fun store(update: SegmentUpdate): Boolean {
        val meta = meta(update) ?: return false

        val target = GeoHelper.getSegmentFile(Segment(update.id))
        // The fallback item is tried when the primary one fails.
        return listOfNotNull(meta.primary, meta.fallback).any { item ->
            try {
                download(item, target)
            } catch (e: Exception) {
                log("update(${update.id}), download of ${item.resource} failed: $e")
                false
            }
        }
    }

    /**
     * The update's download data from the segment server. From its callers: the server that no
     * file of this program names stands, as the first commit's own anonymised addresses do, under
     * the reserved `.example` domain, named after the service; the parameters are the update's
     * fields under their server names (SegmentUpdateApi's `segmentId` and `resource`). A request
     * to it fails as a network error, and the update counts as failed.
     */
    private fun loadMeta(update: SegmentUpdate): SegmentUpdateMetaApi? {
        val url = META_URL.toHttpUrl().newBuilder()
            .addQueryParameter("segmentId", update.id)
            .addQueryParameter("resource", update.source)
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                log("loadMeta(${update.id}), response: ${response.code}")
                return null
            }
            val body = response.body?.string() ?: return null
            return Gson().fromJson(body, SegmentUpdateMetaApi::class.java)
        }
    }

    /**
     * Downloads [item] beside [target] and moves it in place when its md5 is the one the server
     * gave; a file with another md5 is dropped and the segment file stays as it was.
     */
    private fun download(item: SegmentUpdateMetaItemApi, target: File): Boolean {
        if (item.signed_url.isEmpty()) {
            return false
        }
        target.parentFile?.mkdirs()
        val temp = File(target.parentFile, target.name + ".tmp")
        client.newCall(Request.Builder().url(item.signed_url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                log("download(${item.resource}), response: ${response.code}")
                return false
            }
            val body = response.body ?: return false
            temp.outputStream().use { out -> body.byteStream().copyTo(out) }
        }
        if (item.md5.isNotEmpty() && !md5(temp).equals(item.md5, ignoreCase = true)) {
            log("download(${item.resource}), md5 does not match")
            temp.delete()
            return false
        }
        if (target.exists() && !target.delete()) {
            temp.delete()
            return false
        }
        return temp.renameTo(target)
    }

    /**
     * The update check of the segments stored on the device ([stored]: each one's name and md5, as
     * SegmentApiMapper collects them): the segment server answers with the updates to fetch
     * (SegmentsUpdateApi: the total size and, per segment, its id, resource, type and size), given
     * here as [SegmentUpdate]s in a [BackupSuccess]; a failed request gives a [BackupError].
     * From its callers: the server address is the one [loadMeta] describes, with the update check
     * under it; the stored segments go as the JSON body.
     */
    fun checkUpdates(stored: List<SegmentApi>): BackupResult {
        return try {
            val body = Gson().toJson(stored).toRequestBody("application/json".toMediaType())
            client.newCall(Request.Builder().url(CHECK_URL).post(body).build()).execute().use { response ->
                val text = response.body?.string()
                if (!response.isSuccessful || text == null) {
                    log("checkUpdates(${stored.size}), response: ${response.code}")
                    return BackupError(ErrorInfo(response.code))
                }
                val result = Gson().fromJson(text, SegmentsUpdateApi::class.java)
                BackupSuccess(result.resources.map { resource ->
                    // An unknown type reads as NEW, as a stored one does in ActionGetSegments.
                    val type = SegmentType.values().firstOrNull { it.name.equals(resource.type.trim(), true) }
                        ?: SegmentType.NEW
                    SegmentUpdate(resource.segmentId, type, resource.resource, resource.size)
                })
            }
        } catch (e: Exception) {
            log("checkUpdates(${stored.size}), failed: $e")
            // 10104, the code StoreServerUtils gives a request that got no response.
            BackupError(ErrorInfo(10104).also { it.exception = e })
        }
    }

    /** Hex md5 of [file]'s content. */
    fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun log(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message, null)
        }
    }

    private companion object {
        /** The segment server's update download data (see [loadMeta]). */
        const val META_URL = "https://segments.lorlevik.example/update/meta"

        /** The segment server's update check (see [checkUpdates]). */
        const val CHECK_URL = "https://segments.lorlevik.example/update/check"
    }
}
