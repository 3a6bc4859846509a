/*
 * Backs a screen of the user's geocaching lists: at creation it reads the wanted list types from
 * saved state and loads lists of those types, posting them to listsEvent in a stored sort order.
 * Progress and errors of downloads go to statusEvent. downloadAll fetches one zip file per list
 * held in lists, and downloadGeocaches pages through the geocaches of one list. Both run in
 * viewModelScope, stop at the first failed request, pass each handled list with the current time
 * to setImageView.AudioAttributesCompatParcelizer and then hand their result on. sortOrder,
 * saveSort and setSort share one stored key, defaulting to 100.
 */
package com.dradenia.android.library.geocaching.features.myLists

import com.dradenia.android.library.geocaching.R
import com.dradenia.android.library.geocaching.api.data.network.model.GcList
import com.dradenia.android.library.geocaching.api.domain.model.requests.GetListsGeocachesRequest
import com.dradenia.android.library.geocaching.api.domain.model.requests.GetListsRequest
import java.io.File
import o.CountFileRequestsErrorException
import o.InvalidAccessTokenException
import app.error.ErrorInfo as LoggerHardwareDatabase_Impl
import o.NotRepresentableException
import o.RemoteCallResult
import o.analyzeEvents
import androidx.lifecycle.viewModelScope
import kotlin.Unit
import o.getFullScreenContentCallback
import o.getHorizontalScrollbarHeight
import o.getOnPaidEventListener
import androidx.lifecycle.ViewModel
import o.onCreatelambda17lambda16
import o.StringResolver
import o.onInitializeAccessibilityNodeInfo
import o.onTopResumedActivityChanged
import o.onVideoPlay
import o.Logger
import o.LogLevel
import o.setImageView
import o.setMaxImageSize
import o.setNativeAd
import o.truncate
import androidx.lifecycle.SavedStateHandle
import o.zzdF
import o.zzad

class MyListsViewModel(params: SavedStateHandle) : ViewModel() {

    companion object

    // LISTS
    /**
     * Lists downloaded by [downloadAll].
     */
    val lists = truncate.AudioAttributesCompatParcelizer<GcList>()

    /**
     * Loaded lists.
     */
    val listsEvent = analyzeEvents<List<GcList>>()

    /**
     * Status of operation.
     */
    val statusEvent = analyzeEvents<Unit>()

    /**
     * Used types, to show on screen.
     */
    val types: List<GcList.Type>

    /**
     * Order matters: types must be set before loadLists runs, because the request built there
     * reads it. Both !! calls throw if saved state has no "types" array or holds an id matching no
     * GcList.Type value.
     */
    init {
        // save all types
        types = params.get<IntArray>("types")!!
            .map { typeInt -> GcList.Type.values().firstOrNull { it.id == typeInt }!! }
        // log status
        val logger = Logger.get()
        if (logger.minLevel.priority()
            <= LogLevel.DEBUG.priority()
        ) {
            Logger.debug(
                null, Logger.tagFor(logger, null),
                "MyListsViewModel, types: $types"
            )
        }

        loadLists()
    }

    /**
     * Method that download pocket query file from server
     * @param gcList list that we will download
     * @param downloadedFiles list to which the downloaded file is added
     * @return true if download was successful and false on error
     */
    private suspend fun downloadPocketQuery(gcList: GcList, downloadedFiles: MutableList<File>): Boolean {
        // Any exception thrown while preparing the file, calling the server or writing the stream
        // is caught below, logged at warning level and turned into the 10102 error.
        try {
            // generate zip file to store pocket query
            val zipFileName = setMaxImageSize.RemoteActionCompatParcelizer("${gcList.name.lowercase()}.zip")
            val remoteFile = File(
                CountFileRequestsErrorException.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer(
                    CountFileRequestsErrorException.read.DOWNLOAD_01
                ),
                "geocaching_pq/$zipFileName"
            )
            setMaxImageSize.RemoteActionCompatParcelizer(remoteFile)
            setMaxImageSize.read(remoteFile)
            // load results
            val response = getFullScreenContentCallback().RemoteActionCompatParcelizer(gcList.referenceCode)
            when (response) {
                is RemoteCallResult.Success -> {
                    val stream = response.value().RemoteActionCompatParcelizer()
                    setMaxImageSize.write(stream, remoteFile)
                    // Exactly one file is appended per successful call, so downloadAll can match
                    // downloadedFiles[i] with lists[i].
                    downloadedFiles.add(remoteFile)
                    return true
                }
                is RemoteCallResult.Failure -> {
                    // A server failure posts its own error info and returns without also posting
                    // the 10102 error.
                    statusEvent.read(response.errorInfo())
                    return false
                }
            }
        } catch (e: Exception) {
            val logger = Logger.get()
            if (logger.minLevel.priority()
                <= LogLevel.WARN.priority()
            ) {
                Logger.warn(
                    e, Logger.tagFor(logger, null),
                    "downloadPocketQuery($gcList, $downloadedFiles)"
                )
            }
        }
        // post error
        statusEvent.read(LoggerHardwareDatabase_Impl(10102))
        return false
    }

    /**
     * Load lists of used types.
     */
    private fun loadLists() {
        // check premium status
        if (!setNativeAd.write().IconCompatParcelizer()) {
            // Without premium status no request is sent; listsEvent gets an error info with code 0
            // carrying a warning image and the two premium messages.
            listsEvent.read(LoggerHardwareDatabase_Impl(0) {
                it.AudioAttributesCompatParcelizer(R.drawable.ill_warning)
                it.IconCompatParcelizer(
                    StringResolver.getString(R.string.gca_premium_feature_only)
                )
                it.write(
                    StringResolver.getString(R.string.you_have_to_be_gc_premium_member)
                )
            })
            return
        }
        listsEvent.read()
        getHorizontalScrollbarHeight.read(this.viewModelScope, onInitializeAccessibilityNodeInfo.read()) {
            // creating the GetListsRequest
            val params = GetListsRequest(types)
            // load result
            val result = getOnPaidEventListener().RemoteActionCompatParcelizer(params)
            when (result) {
                is RemoteCallResult.Success -> {
                    // An empty result takes its own path instead of being sorted, so sortLists is
                    // only reached from here with non-empty lists.
                    if (result.value().isNotEmpty()) {
                        // The stored order is read on every load, so a sort chosen earlier applies
                        // to the first result shown.
                        sortLists(result.value(), sortOrder())
                    } else {
                        listsEvent.AudioAttributesImplApi21Parcelizer()
                    }
                }
                is RemoteCallResult.Failure -> {
                    listsEvent.read(result.errorInfo())
                }
            }
        }
    }

    /**
     * Save new sort order.
     */
    private fun saveSort(newSort: Long) {
        onCreatelambda17lambda16.IconCompatParcelizer.write().read(
            "KEY_L_GEOCACHING_PQ_LAST_ITEMS_LIST_SORT", newSort
        )
    }

    /**
     * Sort given lists by given sort order and post them.
     */
    private fun sortLists(lists: List<GcList>, newSort: Long) {
        // sort by action
        when (newSort) {
            // 100 compares o1 to o2 by name, giving name order.
            100L -> {
                listsEvent.write(
                    NotRepresentableException.read(lists) { o1, o2 ->
                        // default sort
                        onTopResumedActivityChanged.write(o1.name, o2.name)
                    }
                )
            }
            // 102 swaps the arguments, so the most recently updated list comes first. Any other
            // sort value posts nothing to listsEvent.
            102L -> {
                listsEvent.write(
                    NotRepresentableException.read(lists) { o1, o2 ->
                        // sort by date
                        onTopResumedActivityChanged.write(
                            o2.lastUpdatedDateUtc.time,
                            o1.lastUpdatedDateUtc.time
                        )
                    }
                )
            }
        }
    }

    /**
     * Download pocket queries of all lists.
     */
    fun downloadAll() {
        // post action started
        statusEvent.read()
        // download in bg
        getHorizontalScrollbarHeight.read(this.viewModelScope, onInitializeAccessibilityNodeInfo.read()) {
            val downloadedFiles = ArrayList<File>()

            // Lists are handled in order and the loop stops at the first failure;
            // downloadPocketQuery has already posted the error, so returning leaves earlier files
            // out of the result and sets no timestamps.
            for (currentList in lists) {
                // download pocket query
                val isSuccess = downloadPocketQuery(currentList, downloadedFiles)

                // if not return
                if (!isSuccess) {
                    return@read
                }
            }
            // download was successful update geocaching list timestamps
            val updatedFiles = ArrayList<File>()
            // Index i pairs each file with the list it came from; this holds because every list
            // succeeded and appended one file in the same order.
            for (i in 0 until downloadedFiles.size) {
                updatedFiles.add(downloadedFiles[i])
                // set last download
                setImageView.AudioAttributesCompatParcelizer(lists[i], System.currentTimeMillis())
            }

            // pass downloaded files on
            IconCompatParcelizer(zzdF(updatedFiles))
        }
    }

    /**
     * Method that return current saved sort for the list.
     */
    fun sortOrder(): Long {
        // Falls back to 100, name order, when nothing has been saved under the key shared with
        // saveSort.
        return onCreatelambda17lambda16.IconCompatParcelizer.write().RemoteActionCompatParcelizer(
            "KEY_L_GEOCACHING_PQ_LAST_ITEMS_LIST_SORT",
            100L
        )
    }

    /**
     * Change sort order of loaded lists.
     */
    fun setSort(newSort: Long) {
        // save result
        saveSort(newSort)

        // sort already loaded lists
        if (listsEvent.RemoteActionCompatParcelizer() is InvalidAccessTokenException.read) {
            // Only when the current listsEvent value is an InvalidAccessTokenException.read
            // holding lists are they re-sorted at once; otherwise the new order takes effect on
            // the next load.
            sortLists(
                lists = (listsEvent.RemoteActionCompatParcelizer() as InvalidAccessTokenException.read<List<GcList>>).AudioAttributesCompatParcelizer(),
                newSort = newSort
            )
        }
    }

    /**
     * Download geocaches of given list.
     * @param geocachingList list to download
     */
    fun downloadGeocaches(geocachingList: GcList) {
        // set status
        statusEvent.read()

        getHorizontalScrollbarHeight.read(this.viewModelScope, onInitializeAccessibilityNodeInfo.read()) {
            // download given amount of bookmarks
            val geocaches = ArrayList<Any>()
            val step = 50
            // For count 120: parts is 3, skips are 0, 50 and 100, takes are 50, 50 and 20. When
            // count is a multiple of 50, such as 100, the last part has skip 100 and take 0.
            val parts = geocachingList.count / step + 1
            for (part in 0 until parts) {
                val referenceCode = geocachingList.referenceCode
                val skip = part * step
                val take = if (skip + step > geocachingList.count) geocachingList.count - skip else step
                val request = GetListsGeocachesRequest(
                    referenceCode = referenceCode,
                    lite = false,
                    skip = skip,
                    take = take
                )
                val logger = Logger.get()
                if (logger.minLevel.priority()
                    <= LogLevel.DEBUG.priority()
                ) {
                    Logger.debug(
                        null, Logger.tagFor(logger, null),
                        "importBookmark(), params: $request, progress: " +
                                (part.toDouble() / parts * 100.0).toInt()
                    )
                }
                // Progress is the share of parts started, truncated: with 3 parts it posts 0, 33
                // and 66, so this loop never posts 100.
                statusEvent.read((part.toDouble() / parts * 100.0).toInt())
                val response = onVideoPlay().RemoteActionCompatParcelizer(request)
                when (response) {
                    is RemoteCallResult.Success -> {
                        geocaches.addAll(response.value())
                    }
                    is RemoteCallResult.Failure -> {
                        statusEvent.read(response.errorInfo())
                        // Leaves the launched block, so geocaches already collected are dropped
                        // and the list timestamp is not updated.
                        return@read
                    }
                }
            }
            // Reached only after every part succeeded.
            setImageView.AudioAttributesCompatParcelizer(geocachingList, System.currentTimeMillis())

            // return to UI
            IconCompatParcelizer(zzad(geocaches))
        }
    }
}
