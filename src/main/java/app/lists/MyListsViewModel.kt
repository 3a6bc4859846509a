package app.lists

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api.RetrofitFactory
import app.dialog.EventViewModel
import app.error.ErrorInfo
import app.files2.FileUtils
import app.form.UiStateHolder
import app.geocache2.GeocacheFailureHandler
import app.geocaching.ActionCoroutine
import app.locus.background.PaidStorage
import app.picker.StoragePaths
import app.resource.BackupError
import app.resource.BackupSuccess
import app.resource.ResourceLoading
import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.io.File
import java.util.Locale

/**
 * Model of the user's geocaching lists screen (GcMyListsFragment): the lists of the [types] passed
 * in the arguments (bookmark lists, pocket queries), the lists the user selected, and the state of
 * a running download or import.
 */
class MyListsViewModel(savedStateHandle: SavedStateHandle) : EventViewModel() {

    /**
     * List types to show, from the "types" int array of the arguments (GcListDto.Type ids).
     */
    @JvmField
    val types: List<GcListDto.Type> = savedStateHandle.get<IntArray>("types")!!
        .map { typeId -> GcListDto.Type.entries.first { it.id == typeId } }

    /**
     * The available lists: loading, then a ResourceSuccess with the sorted lists (applySort) or
     * the error of the request.
     */
    @JvmField
    val listState = UiStateHolder(ResourceLoading())

    /**
     * State of the download or import the user started: progress, or the error that stopped it.
     */
    @JvmField
    val uiState = UiStateHolder()

    /**
     * Lists currently selected by the user (ListItemClickAction adds and removes them).
     */
    @JvmField
    val items: SnapshotStateList<GcListDto> = mutableStateListOf()

    init {
        // loads all available lists page by page (ActionCoroutine case 2), then sorts them
        viewModelScope.launch(Dispatchers.IO) {
            ActionCoroutine(2, this@MyListsViewModel, null).invoke(this)
        }
    }

    /**
     * Publishes the loaded lists in listState, sorted by [sort]: SORT_NAME by name A to Z,
     * SORT_UPDATED newest update first. Any other value leaves listState untouched.
     */
    fun applySort(source: List<*>, sort: Long) {
        @Suppress("UNCHECKED_CAST")
        val lists = source as List<GcListDto>
        if (sort == SORT_NAME) {
            listState.setSuccess(lists.sortedWith { o1, o2 -> compareValues(o1.name, o2.name) })
        } else if (sort == SORT_UPDATED) {
            listState.setSuccess(lists.sortedWith { o1, o2 ->
                compareValues(o2.lastUpdatedDateUtc.time, o1.lastUpdatedDateUtc.time)
            })
        }
    }

    /**
     * Downloads the zipped geocaches of the list [dto] into the cache folder "geocaching_pq" (file
     * named by the list, lower case) and adds the file to [files]. On a failure the error goes to
     * uiState and false is returned, so a batch download stops at the first failed list.
     */
    suspend fun downloadPocketQuery(dto: GcListDto, files: MutableList<in File>): Boolean {
        try {
            // prepare file
            val fileName = FileUtils.sanitizeFileName(dto.name.lowercase(Locale.ROOT) + ".zip")
            val targetFile = File(StoragePaths.CACHE.getDirCache2(), "geocaching_pq/$fileName")
            FileUtils.deleteQuietly3(targetFile, true)
            FileUtils.createParentDirs(targetFile)

            // download data
            val handler = GeocacheFailureHandler()
            val result = RetrofitFactory.execute({ e -> GeocacheFailureHandler.createFailedResult(handler, e) }) {
                BackupSuccess(handler.geocachingApi.getListGeocachesZipped(dto.referenceCode))
            }
            if (result is BackupError) {
                UiStateHolder.setError(uiState, result.error)
                return false
            }
            val body = (result as BackupSuccess).value as ResponseBody
            body.byteStream().use { stream ->
                FileUtils.writeStream(stream, targetFile)
            }
            files.add(targetFile)
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null), "downloadPocketQuery($dto, $files)", e
                )
            }
            UiStateHolder.setError(uiState, ErrorInfo(10102))
            return false
        }
        return true
    }

    companion object {

        /** Sort by list name, A to Z (the default). */
        const val SORT_NAME = 100L

        /** Sort by the last update of the list, newest first. */
        const val SORT_UPDATED = 102L

        private const val KEY_SORT = "KEY_L_GEOCACHING_PQ_LAST_ITEMS_LIST_SORT"

        /**
         * The sorting last chosen on the screen, SORT_NAME when none was stored.
         */
        @JvmStatic
        fun getSavedSort(): Long {
            return (PaidStorage.prim.getValue(SORT_NAME, KEY_SORT) as Number).toLong()
        }
    }
}
