/*
 * Keeps the user's geocaching lists for one screen: on creation it checks the user's state, then
 * fetches the lists of the requested types and publishes them, sorted, through the lists holder.
 * The chosen sort is stored under one preference key that lastSort reads and changeSort writes, so
 * a reload and a re-sort use the same order. importGeocaches pages through one list in batches of
 * 50, and downloadAll saves each selected list as a zip file. Both run in viewModelScope and
 * report progress or errors through dialogState.
 */
package com.dradenia.android.library.geocaching.view.features.myLists

import com.dradenia.android.library.geocaching.R
import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import com.dradenia.android.library.geocaching.domain.model.GetListsGeocachesRequest
import com.dradenia.android.library.geocaching.domain.model.GetListsRequest
import java.io.File
import java.util.Locale
import o.Common
import o.CrsDatabase
import o.CrsDatabase_Impl
import o.ExecutorException
import o.FinishSyncResult
import androidx.lifecycle.ViewModel
import o.ReviewsViewModel_HiltModulesKeyModule
import o.Rfc3339DateJsonAdapter
import o.SAAgentV2e
import o.SAAuthenticationToken
import o.UnobservedTaskException
import o.appendDetours
import kotlin.collections.sortedWith
import o.freeze
import androidx.lifecycle.viewModelScope
import o.getOnChartEventHandler
import o.handleConnectionRequest
import o.onAdSwipeGestureClicked
import o.onSearchSubmitted
import o.r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8
import o.setAdUnitId
import o.setDrawValueAboveBar
import o.setEms
import o.setFitBars
import javax.inject.Inject
import o.StringResolver
import o.setPreferKeepClear
import kotlinx.coroutines.launch

/**
 * Model that maintains state of user's geocaching lists.
 */
class MyListsViewModel @Inject constructor(
    savedStateHandle: appendDetours
) : ViewModel() {
    companion object

    /**
     * Get last used sorting.
     */
    val lastSort get() = getOnChartEventHandler.IconCompatParcelizer.read()
        .RemoteActionCompatParcelizer<Long>(
            "KEY_L_GEOCACHING_PQ_LAST_ITEMS_LIST_SORT", 100
        )

    /**
     * Save sort.
     */
    private fun saveSort(value: Long) {
        // Writes under the same key that lastSort reads, so the next lastSort read returns this
        // value instead of the 100 passed there.
        getOnChartEventHandler.IconCompatParcelizer.read()
            .AudioAttributesCompatParcelizer(
                "KEY_L_GEOCACHING_PQ_LAST_ITEMS_LIST_SORT", value
            )
    }

    /**
     * Change sorting of items.
     */
    fun changeSort(sort: Long) {
        // save new value
        saveSort(sort)

        // sort current items
        val originalValue = lists.RemoteActionCompatParcelizer()
        // Re-sorting happens only when the current value of lists is a CrsDatabase.write; in any
        // other state the new sort is only stored, and the next loadLists picks it up.
        if (originalValue is CrsDatabase.write) {
            sortList(originalValue.AudioAttributesCompatParcelizer(), sort)
        }
    }

    /**
     * Sort provided list depending on given sorting.
     */
    private fun sortList(
        source: List<GcListDto>,
        sort: Long
    ) {
        // Only code 100 (name ascending) and code 102 (last update, newest first, by swapping o1
        // and o2) write to lists; any other value leaves lists unchanged. Example: lists named B,
        // A, C with sort 100 are written as A, B, C.
        if (sort == 100L) {
            // sort A -> Z
            lists.read(source.sortedWith(Comparator<GcListDto> { o1, o2 ->
                setPreferKeepClear.RemoteActionCompatParcelizer(o1.name, o2.name)
            }))
        } else if (sort == 102L) {
            // sort new -> old
            lists.read(source.sortedWith(Comparator<GcListDto> { o1, o2 ->
                setPreferKeepClear.RemoteActionCompatParcelizer(o2.lastUpdatedDateUtc.time, o1.lastUpdatedDateUtc.time)
            }))
        }
    }

    /**
     * Types that should be currently shown.
     */
    val types: List<GcListDto.Type> = savedStateHandle
        .IconCompatParcelizer<IntArray>("types")!!
        .map { typeId ->
            GcListDto.Type.values().find { it.id == typeId }!!
        }

    /**
     * Array of currently downloaded geocach PQs.
     */
    val lists = ReviewsViewModel_HiltModulesKeyModule<List<GcListDto>>()

    /**
     * State of dialog fragment.
     */
    val dialogState = ReviewsViewModel_HiltModulesKeyModule<Unit>()

    /**
     * Set of items currently selected by user.
     */
    val items = onSearchSubmitted.write<GcListDto>()

    /**
     * Property initializers and init blocks run in textual order, so this block must stay below
     * types, lists, dialogState and items, which loadLists and the log message read.
     */
    init {
        // log it
        val logConfig = handleConnectionRequest.AudioAttributesCompatParcelizer()
        // The message is built only when the configured level is at or below DEBUG, so the string
        // with types is not formatted otherwise.
        if (logConfig.read().write() <= freeze.DEBUG.write()) {
            SAAgentV2e.IconCompatParcelizer(
                null,
                SAAuthenticationToken.RemoteActionCompatParcelizer(logConfig, null),
                "MyListsViewModel, types: $types"
            )
        }

        // load currently available PQs
        loadLists()
    }

    /**
     * Load list of all currently available PQs for user.
     */
    private fun loadLists() {
        // check state of user
        if (!setAdUnitId.read().IconCompatParcelizer()) {
            // When the check fails, lists receives a value built from the warning drawable and the
            // premium-only strings instead of data, and no request is made.
            lists.write(r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8(0, init = { builder ->
                // premium fee dialog
                builder.AudioAttributesCompatParcelizer(R.drawable.ill_warning)
                builder.AudioAttributesCompatParcelizer(StringResolver.getString(R.string.gca_premium_feature_only))
                builder.IconCompatParcelizer(StringResolver.getString(R.string.you_have_to_be_gc_premium_member))
            }))
            return
        }

        // load all PQs
        lists.IconCompatParcelizer()
        // The coroutine belongs to viewModelScope, so it is cancelled when the ViewModel is
        // cleared and its later writes to lists do not happen.
        this.viewModelScope.launch(
            setEms.IconCompatParcelizer()
        ) {
            val params = GetListsRequest(types)
            val geCacheListGmApi = ExecutorException()
            // The first branch carries the fetched lists; for the other branch, its read() value
            // goes straight into lists.
            when (val result = geCacheListGmApi.write(params)) {
                is CrsDatabase_Impl.IconCompatParcelizer -> {
                    val lastList = result.write()
                    if (lastList.isNotEmpty()) {
                        // sortList does the write, so a stored sort other than 100 or 102 leaves
                        // lists without a new value here.
                        sortList(lastList, lastSort)
                    } else {
                        lists.AudioAttributesImplApi26Parcelizer()
                    }
                }
                is CrsDatabase_Impl.AudioAttributesCompatParcelizer -> {
                    lists.write(result.read())
                }
            }
        }
    }

    /**
     * Fetch selected item and add it to files list.
     */
    private suspend fun downloadPocketQuery(
        dto: GcListDto,
        files: MutableList<File>
    ): Boolean {
        // Returns true only when the first branch ran and the file was added; both failure paths
        // also set dialogState, so the caller only has to stop.
        try {
            // prepare file
            val fileName = Rfc3339DateJsonAdapter.AudioAttributesCompatParcelizer("${dto.name.toLowerCase(Locale.ROOT)}.zip")
            // Lowercasing with Locale.ROOT keeps the name independent of the device language, so a
            // list named MyPQ becomes mypq.zip before it passes through Rfc3339DateJsonAdapter,
            // inside geocaching_pq under the directory FinishSyncResult returns.
            val targetFile = File(
                FinishSyncResult.AudioAttributesCompatParcelizer(FinishSyncResult.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer),
                "geocaching_pq/$fileName"
            )
            // Both calls run on targetFile before any data is fetched, so they happen even when
            // the download then fails.
            Rfc3339DateJsonAdapter.read(targetFile)
            Rfc3339DateJsonAdapter.IconCompatParcelizer(targetFile)

            // download data
            val geCacheListGmApi = UnobservedTaskException()
            when (val params = geCacheListGmApi.write(dto.referenceCode)) {
                is CrsDatabase_Impl.IconCompatParcelizer -> {
                    val inStream = params.write().read()
                    Rfc3339DateJsonAdapter.AudioAttributesCompatParcelizer(inStream, targetFile)
                    // Exactly one file is added per successful call, which downloadAll relies on
                    // to pair files with items by index.
                    files.add(targetFile)
                }
                is CrsDatabase_Impl.AudioAttributesCompatParcelizer -> {
                    dialogState.write(params.read())
                    return false
                }
            }
        } catch (e: Exception) {
            // Any exception from the file steps or the download lands here; it is logged when the
            // level is WARN or lower, and dialogState gets a value built from 10102.
            val logConfig = handleConnectionRequest.AudioAttributesCompatParcelizer()
            if (logConfig.read().write() <= freeze.WARN.write()) {
                val message = "downloadPocketQuery($dto, $files)"
                SAAgentV2e.read(e, SAAuthenticationToken.RemoteActionCompatParcelizer(logConfig, null), message)
            }
            dialogState.write(r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8(10102))
            return false
        }

        return true
    }

    /**
     * Import all geocaches that are in given PQ.
     */
    fun importGeocaches(dto: GcListDto) {
        // clear last state
        dialogState.IconCompatParcelizer()

        // dialogState was cleared just before, so an earlier progress or error value does not
        // carry into this import.
        this.viewModelScope.launch(
            setEms.IconCompatParcelizer()
        ) {
            // Collects the geocaches of every batch; it is handed on only after all batches have
            // succeeded.
            val result = ArrayList<Any?>()

            // get batch size
            val batchSize = 50
            // Integer division plus one: a count of 120 gives 3 batches taking 50, 50 and 20; a
            // count of 100 also gives 3 batches, the last with take 0; a count of 0 gives one
            // batch with take 0.
            val batchCount = dto.count / batchSize + 1
            for (i in 0 until batchCount) {
                // create request
                val referenceCode = dto.referenceCode
                var takeCount = batchSize
                // Trims the last batch so that skip plus take never passes dto.count.
                if (i * batchSize + takeCount > dto.count) {
                    takeCount = dto.count - i * batchSize
                }
                val params = GetListsGeocachesRequest(
                    referenceCode = referenceCode,
                    lite = false,
                    skip = i * batchSize,
                    take = takeCount,
                )

                // log current progress
                val logConfig = handleConnectionRequest.AudioAttributesCompatParcelizer()
                if (logConfig.read().write() <= freeze.DEBUG.write()) {
                    val progress = i.toDouble() / batchCount * 100.0
                    SAAgentV2e.IconCompatParcelizer(
                        null,
                        SAAuthenticationToken.RemoteActionCompatParcelizer(logConfig, null),
                        "importBookmark(), params: $params, progress: ${
                            progress.toInt()
                        }"
                    )
                }
                // Progress is the share of batches already started, so with 3 batches it reports
                // 0, 33 and 66 and never 100 inside the loop.
                dialogState.IconCompatParcelizer((i.toDouble() / batchCount * 100.0).toInt())

                // load data
                val longBookmarkGmApi = Common()
                when (val longParams = longBookmarkGmApi.write(params)) {
                    is CrsDatabase_Impl.IconCompatParcelizer -> {
                        result.addAll(longParams.write())
                    }
                    is CrsDatabase_Impl.AudioAttributesCompatParcelizer -> {
                        dialogState.write(longParams.read())
                        // Leaving on the first failing batch skips both the last-import timestamp
                        // and the result, so a partial import is never handed on.
                        return@launch
                    }
                }
            }

            // set last import
            onAdSwipeGestureClicked.IconCompatParcelizer(
                dto, System.currentTimeMillis()
            )

            // success, update result
            RemoteActionCompatParcelizer(setFitBars(result))
        }
    }

    /**
     * Download all selected PQs.
     */
    fun downloadAll() {
        // clear last state
        dialogState.IconCompatParcelizer()

        this.viewModelScope.launch(
            setEms.IconCompatParcelizer()
        ) {
            // download PQs to temp directory
            val tmpFiles = ArrayList<File>()
            // Items are downloaded one after another, and the first false return ends the whole
            // job with no result.
            for (dto in items) {
                if (!downloadPocketQuery(dto, tmpFiles)) {
                    return@launch
                }
            }

            // all imported successfully, update result
            val set = ArrayList<File>()
            // tmpFiles[i] matches items[i] because each successful download appends one file in
            // item order and any failure has already returned; each item also gets the current
            // time passed to onAdSwipeGestureClicked.
            for (i in tmpFiles.indices) {
                set.add(tmpFiles[i])
                onAdSwipeGestureClicked.IconCompatParcelizer(
                    items[i], System.currentTimeMillis()
                )
            }
            RemoteActionCompatParcelizer(setDrawValueAboveBar(set))
        }
    }
}
