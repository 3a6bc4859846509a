/*
 * Serves point-of-interest data from two backends: an optional offline API kept in a shared
 * OfflineApiHolder, and the remote PoiApi run through RetrofitFactory. Box content follows the
 * request's source, nearest-by-category tries the remote search before the offline one, and detail
 * and preset search use only the offline API. Every offline call follows one failure rule: log it,
 * report and toast only when errorReported first flips, then clear holder.offlineApi so that later
 * calls skip it. Photo upload sends a multipart form and, if a redirect location comes back,
 * requests that location to confirm.
 */
package app.drarino.remote

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.drariNoV2.data.network.model.toData
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.drarino.web.model.poko.ContentResponse
import com.dradenia.drarino.web.model.poko.PoiDetail
import com.dradenia.drarino.web.model.poko.Response
import com.dradenia.drarino.web.model.poko.SearchPresetsSuggestionResponse
import com.dradenia.drarino.web.model.poko.SearchResponse
import app.report.CrashReporter
import app.drarino.source.PoiSource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.locus.background.AppLanguage
import app.api.RetrofitFactory
import offline.OfflineApiHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import app.poi2.PoiConverter
import poi.api.PoiApi
import app.drarino.request.BBoxRequest
import app.drarino.request.Category2
import app.drarino.request.DataResponse
import app.drarino.request.BravaLioSource
import app.drarino.request.GetLocalSearchSuggestionsRequest
import app.drarino.request.GetNearestByCategoryRequest
import app.drarino.request.SearchCategoriesRequest
import app.drarino.request.UploadPhotoRequest
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.action5.SyncCallbackHandler
import app.notify2.StopWatch
import app.toast.Toaster

/**
 * apiHolder is shared mutable state, because any failing offline call here sets its offlineApi to
 * null, which turns off offline access for every later call through the same holder.
 */
class PoiRepository(
    @JvmField val apiHolder: OfflineApiHolder,
    val api: PoiApi
) : PoiSource {

    /**
     * OFFLINE returns straight from inside the when, while the ONLINE and AUTOMATIC branches yield
     * the value that becomes instance.
     */
    suspend fun fetchContentByBBox(request: BBoxRequest): BackupResult {
        val logCategory = LogCategory.CORE
        // The debug line is built only when the core category's minimum priority is at most 3, and
        // the error logs below use the same check with 6.
        if (logCategory.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(Logger.tag(logCategory, null), "getBBox($request", null)
        }

        val instance = when (request.source) {
            BravaLioSource.OFFLINE -> {
                val result = loadContentByBBox(request)
                if (result != null) {
                    return BackupSuccess(PoiConverter.buildContentPoints(result, false))
                }
                // A null local result, which covers both a missing offline API and a failed
                // offline call, gives BackupError(-1) without trying the network.
                return BackupError(-1)
            }

            // The block's BackupSuccess goes through RetrofitFactory.executeSuspend, and whatever
            // that call returns is the branch's result, which may also be an error.
            BravaLioSource.ONLINE -> RetrofitFactory.executeSuspend {
                val lang = AppLanguage.currentLanguageCode()
                BackupSuccess(
                    PoiConverter.buildContentPoints(
                        api.getBBoxContent(
                            request.left,
                            request.bottom,
                            request.right,
                            request.top,
                            request.mapTheme.toString(),
                            request.zoom,
                            request.categoryId,
                            lang
                        ), false
                    )
                )
            }

            BravaLioSource.AUTOMATIC -> {
                // Local data is used only when it covers most of the requested area.
                val result = loadContentByBBox(request)
                // The test is strictly greater, so a local result covering 75 percent still goes
                // to the network while 76 percent is used, and a null local result also goes to
                // the network.
                if (result != null && result.metadata.bboxCoveredPercentApprox > 75) {
                    BackupSuccess(PoiConverter.buildContentPoints(result, false))
                } else {
                    RetrofitFactory.executeSuspend {
                        val lang = AppLanguage.currentLanguageCode()
                        BackupSuccess(
                            PoiConverter.buildContentPoints(
                                api.getBBoxContent(
                                    request.left,
                                    request.bottom,
                                    request.right,
                                    request.top,
                                    request.mapTheme.toString(),
                                    request.zoom,
                                    request.categoryId,
                                    lang
                                ), false
                            )
                        )
                    }

                }
            }
        }
        return instance
    }

    /**
     * Returns the offline box content, or null when there is no offline API or the call fails. It
     * is not a suspend function and runs the offline call directly on the caller's coroutine.
     */
    fun loadContentByBBox(
        request: BBoxRequest
    ): ContentResponse? {
        val holder = apiHolder
        val mapTheme = request.mapTheme.toString()
        val lang = AppLanguage.currentLanguageCode()
        var response: ContentResponse? = null
        // Stop is reached on every path (success, failure and no offline API), so each call is
        // timed.
        val stopWatch = StopWatch("getBBox()")
        stopWatch.startTime = System.currentTimeMillis()
        // offlineApi is read into a local once, so the null check and the call use the same
        // instance even if another call clears the holder's field in between.
        val offlineApi = holder.offlineApi
        if (offlineApi != null) {
            try {
                // A null categoryId is replaced by an empty string for the offline API, while the
                // online call passes categoryId unchanged.
                response = offlineApi.getBBox(
                    request.left,
                    request.bottom,
                    request.right,
                    request.top,
                    mapTheme,
                    request.zoom,
                    lang,
                    request.categoryId ?: ""
                )
            } catch (e: Exception) {
                val errorCategory = LogCategory.CORE
                if (errorCategory.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault).error(Logger.tag(errorCategory, null), "getBBox()", e)
                }
                // The failure is reported only once, then the offline source is dropped.
                if (holder.errorReported.compareAndSet(false, true)) {
                    // The report's message is the holder's string form, and the toast shows the
                    // holder's sources joined with commas along with the exception message, which
                    // can be null.
                    CrashReporter.get().report(e) { holder.toString() }
                    Toaster.showProblemWithFile(holder.sources.joinToString { it.toString() }, e.message)
                }
                // The field is cleared on every failure, not only the first, so while it stays
                // null every offline method here returns null, an error, or the default API's
                // answer.
                holder.offlineApi = null
                response = null
            }
        }
        stopWatch.stop(null)
        return response
    }

    /**
     * An offline answer is returned as is, null included, and an offline failure also returns
     * null. Only when holder.offlineApi is already null does the query go to defaultApi with the
     * same arguments.
     */
    fun getSearchSuggestions2(request: GetLocalSearchSuggestionsRequest): Response? {
        val holder = apiHolder
        val query = request.query
        val lang = AppLanguage.currentLanguageCode()
        if (holder.offlineApi != null) {
            // The field is read a second time, so if it became null after the check, the method
            // returns null rather than asking defaultApi.
            val offlineApi = holder.offlineApi ?: return null
            return try {
                offlineApi.getSearchSuggestions(
                    query,
                    request.minLatitude,
                    request.minLongitude,
                    request.maxLatitude,
                    request.maxLongitude,
                    request.latitude,
                    request.longitude,
                    lang,
                    request.verbatim,
                    request.boundingBoxOnly
                )
            } catch (e: Exception) {
                val errorCategory = LogCategory.CORE
                if (errorCategory.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault).error(Logger.tag(errorCategory, null), "getSearchSuggestions()", e)
                }
                if (holder.errorReported.compareAndSet(false, true)) {
                    CrashReporter.get().report(e) { holder.toString() }
                    Toaster.showProblemWithFile(holder.sources.joinToString { it.toString() }, e.message)
                }
                holder.offlineApi = null
                null
            }
        }
        return holder.defaultApi.getSearchSuggestions(
            query,
            request.minLatitude,
            request.minLongitude,
            request.maxLatitude,
            request.maxLongitude,
            request.latitude,
            request.longitude,
            lang,
            request.verbatim,
            request.boundingBoxOnly
        )
    }

    /**
     * Any result of executeSuspend other than BackupSuccess falls through to the offline search.
     * That search uses only the category, language and position, and ignores the box, sort and
     * limit.
     */
    suspend fun getNearestByCategory2(request: GetNearestByCategoryRequest): BackupResult {
        val remoteResult = RetrofitFactory.executeSuspend {
            // The nearest points of the category: the suggest search around the position, in the
            // request's box, order and limit.
            val remoteResponse = api.searchSuggest(
                request.latitude,
                request.longitude,
                request.categoryId,
                request.left, request.top, request.right, request.bottom,
                request.sort.toData(),
                request.limit,
                AppLanguage.currentLanguageCode()
            )
            // Each point is converted with the response's icon base URL, and the DataResponse gets
            // an empty second list and false, the same as the offline result built below.
            BackupSuccess(
                DataResponse(
                    remoteResponse.points.map { simplePoint ->
                        PoiConverter.buildSimplePoint(
                            simplePoint,
                            false,
                            remoteResponse.iconsBaseUrl,
                            false
                        )
                    },
                    emptyList<Any>(),
                    false
                )
            )
        }
        if (remoteResult is BackupSuccess) {
            return remoteResult
        }

        // The offline data is used when the remote request fails.
        val holder = apiHolder
        val categoryId = request.categoryId
        val lang = AppLanguage.currentLanguageCode()
        val name = "getNearestByCategory($categoryId)"
        val offlineApi = holder.offlineApi
        val response: SearchResponse? = if (offlineApi != null) {
            try {
                offlineApi.getNearestByCategory(categoryId, lang, request.latitude, request.longitude)
            } catch (e: Exception) {
                val errorCategory = LogCategory.CORE
                if (errorCategory.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault).error(Logger.tag(errorCategory, null), name, e)
                }
                if (holder.errorReported.compareAndSet(false, true)) {
                    CrashReporter.get().report(e) { holder.toString() }
                    Toaster.showProblemWithFile(holder.sources.joinToString { it.toString() }, e.message)
                }
                holder.offlineApi = null
                null
            }
        } else {
            null
        }
        return if (response != null) {
            BackupSuccess(
                DataResponse(
                    response.points.map { simplePoint ->
                        PoiConverter.buildSimplePoint(
                            simplePoint,
                            false,
                            response.iconsBaseUrl,
                            false
                        )
                    },
                    emptyList<Any>(),
                    false
                )
            )
        } else {
            // The same BackupError(-1) stands for a missing offline API and for a failed offline
            // call, and the earlier remote failure is not passed on.
            BackupError(-1)
        }
    }

    /**
     * Detail comes only from the offline API, so without offline data the result is always
     * BackupError(-1). The converter gets false here, whereas PoiFetchCoroutine passes true for
     * the remote detail.
     */
    fun getPointDetail2(pointId: Long): BackupResult {
        val holder = apiHolder
        val lang = AppLanguage.currentLanguageCode()
        val name = "getPointDetail($pointId)"
        val offlineApi = holder.offlineApi
        val detail: PoiDetail? = if (offlineApi != null) {
            try {
                offlineApi.getPoiDetail(pointId, lang)
            } catch (e: Exception) {
                val errorCategory = LogCategory.CORE
                if (errorCategory.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault).error(Logger.tag(errorCategory, null), name, e)
                }
                if (holder.errorReported.compareAndSet(false, true)) {
                    CrashReporter.get().report(e) { holder.toString() }
                    Toaster.showProblemWithFile(holder.sources.joinToString { it.toString() }, e.message)
                }
                holder.offlineApi = null
                null
            }
        } else {
            null
        }
        return detail?.let {
            BackupSuccess(PoiConverter.buildDetailPoint(it, false))
        } ?: BackupError(-1)
    }

    fun searchPresets2(request: SearchCategoriesRequest): ArrayList<Category2>? {
        val holder = apiHolder
        val term = request.term
        val lang = AppLanguage.currentLanguageCode()
        val offlineApi = holder.offlineApi
        val response: SearchPresetsSuggestionResponse? = if (offlineApi != null) {
            try {
                // Int.MAX_VALUE is passed as the first argument, so the preset search puts no
                // practical cap on the result count.
                offlineApi.searchPresets(
                    Int.Companion.MAX_VALUE,
                    term,
                    lang
                )
            } catch (e: Exception) {
                val errorCategory = LogCategory.CORE
                if (errorCategory.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault).error(Logger.tag(errorCategory, null), "searchPresets()", e)
                }
                if (holder.errorReported.compareAndSet(false, true)) {
                    CrashReporter.get().report(e) { holder.toString() }
                    Toaster.showProblemWithFile(holder.sources.joinToString { it.toString() }, e.message)
                }
                holder.offlineApi = null
                null
            }
        } else {
            null
        }
        // Each icon URL is the base URL and vectorIcon joined with nothing between them, so a base
        // of icons/ and an icon of park.svg give icons/park.svg. A null response gives null.
        return response?.let {
            val list = it.presets
            val iconsUrlString = it.iconsBaseUrl
            list.map { category ->
                Category2(
                    category.id,
                    category.name,
                    iconsUrlString + category.vectorIcon
                )
            }
        } as ArrayList<Category2>?
    }

    /**
     * Returns true only when the upload response carries a location header, and the outcome of the
     * follow-up request does not change this.
     */
    suspend fun uploadPhoto(request: UploadPhotoRequest): Boolean {

        // The request's own parts come first, then the photo under a part named after the file
        // with no file name, and the whole body's type is set to the metadata's content type.
        val multipart = MultipartBody.Builder().apply {
            request.toData().addPartsTo(this)
            request.photoFile.let { file ->
                file.name.let {
                    addFormDataPart(
                        it,
                        null,
                        file.asRequestBody(request.uploadMetadata.contentType.toMediaType())
                    )
                }
            }
            setType(request.uploadMetadata.contentType.toMediaType())
        }.build()

        var successful = false
        // coroutineScope waits for its async child before returning the Deferred, so await hands
        // back the response at once, and an exception from executeRequest propagates out of
        // uploadPhoto.
        val await = coroutineScope {
            async {
                // The signed form goes to the upload target that the metadata names, with its
                // method; redirects are not followed, so the response keeps the location header.
                HttpUtils.executeRequest(Request.Builder().url(request.uploadMetadata.url).method(request.uploadMetadata.method, multipart).build(), { it.followRedirects(false) })
            }
        }.await()


        // A returned location is requested once to confirm the upload.
        await.headers["location"]?.let {
            // enqueue runs the request on the shared client without waiting, and its response goes
            // to SyncCallbackHandler instead of back to this method.
            HttpUtils.sharedClient().newCall(
                Request
                    .Builder()
                    .url(it)
                    .build()
            )
                .enqueue(SyncCallbackHandler())
            successful = true
        }
        return successful
    }
}
