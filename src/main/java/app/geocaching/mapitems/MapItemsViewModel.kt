/*
 * Holds the map-items browser state: a tree rooted at the configured map-items directory, the
 * selected item, and the jobs that load the tree and a selected file's preview. Init launches the
 * tree task on IO. setCurrentItem persists the selection's path, starts a preview load for an
 * unloaded file entry and publishes the item to mapItemLive. EventBus results rescan a folder and
 * signal eventFlow2, findItem locates entries by file anywhere in the tree, and onCleared cancels
 * both jobs.
 */
package app.geocaching.mapitems

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import app.dialog.EventViewModel
import app.events3.ResultWrapper
import app.flow2.MultiStateCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import entries.FolderScanner
import entries.FolderEntry
import entries.FileEntry
import entries.ItemEntry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.locus.background.PaidStorage
import app.form.UiStateHolder
import app.file.StorageFile
import app.geocaching.mapitems.MapItemsTreeTask
import app.connectivity.StringUtils
import java.io.File

class MapItemsViewModel(
    savedStateHandle: SavedStateHandle
) : EventViewModel() {

    /**
     * Set from the saved-state "file" argument only when that string has text; otherwise it stays
     * null.
     */
    var initialFile: File? = null
    @JvmField
    var loadJob: Job? = null
    @JvmField
    val mapItemLive = UiStateHolder()
    /**
     * Holds the preview load for the selected file entry. At most one runs, because setCurrentItem
     * cancels the previous load before launching a new one.
     */
    var mapItemsJob: Job? = null
    /**
     * The channel is conflated, so several rescans sent before the collector reads merge into one
     * pending signal, and trySend never suspends the main-thread handler.
     */
    val eventChannel3 = Channel<Unit>(Channel.CONFLATED)
    val eventFlow2 = eventChannel3.receiveAsFlow()
    val loadingState = MutableStateFlow(false)
    /**
     * Whether the detail's item actions (the overview's map and image clicks) may run: not while a
     * selected map item is still loading ([loadingState]).
     */
    val actionsEnabled: StateFlow<Boolean> =
        loadingState.map { !it }.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    val rootGroup: FolderEntry
    val rootItem: StorageFile
    @JvmField
    var currentItem: ItemEntry

    init {
        val mapItemsDirectory = Prefs.getDirectoryV().getDirectory()
        // When the configured directory has no path, the default directory becomes the root
        // instead.
        rootItem = if (mapItemsDirectory.getPath2() == null) {
            StorageFile(Prefs.getDirectoryV().getDefaultDirectory())
        } else {
            mapItemsDirectory
        }
        rootGroup = FolderEntry(null, rootItem)
        currentItem = rootGroup
        val stateFile = savedStateHandle.get<String>("file")
        if (StringUtils.hasText(stateFile)) {
            initialFile = File(stateFile!!)
        }
        loadJob = viewModelScope.launch(Dispatchers.IO, block = MapItemsTreeTask(this, null, 18))
    }

    override fun onCleared() {
        cancelMapItemsLoading()
        loadJob?.cancel(null)
        super.onCleared()
    }

    /**
     * Resetting loadingState turns actionsEnabled back to true, even when no job was running.
     */
    fun cancelMapItemsLoading() {
        mapItemsJob?.cancel(null)
        mapItemsJob = null
        loadingState.value = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(event: ResultWrapper) {
        val category = LogCategory.DEFAULT
        if (category.level.priority <= 5) {
            (Logger.logger ?: LoggerDefault)
                .logW(Logger.getTag(category, null), "onEventBusEvent($event)", null)
        }
        // A result without a path is ignored, as is one whose path resolves to no entry or to a
        // file entry rather than a folder.
        val filePath = event.result.getPath2() ?: return
        val itemNode = findItemByPath(filePath) as? FolderEntry ?: return
        FolderScanner.collectFilesRecursive(itemNode)
        eventChannel3.trySend(Unit)
    }

    fun findItemByPath(path: String): ItemEntry? =
        findItem(rootGroup, StorageFile(path))

    /** The item of the tree with the id (its file's path) that path labels and arguments name. */
    fun findItem(itemId: String): ItemEntry? =
        if (itemId.isEmpty()) null else findItemByPath(itemId)

    /** Shows the item (null: the root group), as a click on its path label asks. */
    fun selectItem(item: ItemEntry?) = setCurrentItem(item)

    /** Stops the running load of a map item's preview (the back key asks for it). */
    fun cancelLoading() = cancelMapItemsLoading()

    /**
     * For example, selecting an unloaded file entry that has a path cancels any running preview,
     * sets loadingState true and launches the preview coroutine, yet mapItemLive still receives
     * the item at once. A folder or an already loaded file only persists its path and publishes.
     */
    fun setCurrentItem(item: ItemEntry?) {
        currentItem = item ?: rootGroup
        val path = currentItem.file.getPath2()

        if (StringUtils.hasText(path)) {
            PaidStorage.prim.putPref(path, "KEY_S_MAP_ITEMS_LAST_FILE")
        } else {
            // An item without a path clears the saved last file rather than leaving an older one
            // in place.
            PaidStorage.prim.putPref("", "KEY_S_MAP_ITEMS_LAST_FILE")
        }

        val current = currentItem
        if (current is FileEntry && !current.isLoaded) {
            cancelMapItemsLoading()
            val filePath = current.file.getPath2()
            if (filePath != null) {
                loadingState.value = true
                val selectedItem = currentItem
                mapItemsJob = viewModelScope.launch(
                    Dispatchers.IO,
                    block = MultiStateCoroutine(filePath, this, selectedItem, current, null, 13)
                )
            } else {
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 5) {
                    (Logger.logger ?: LoggerDefault)
                        .logW(
                            Logger.getTag(category, null),
                            "loadMapItemForMapPreview(), no filesystem path for selected item", null
                        )
                }
            }
        }
        mapItemLive.setSuccess(currentItem)
    }

    companion object {
        /**
         * Searches depth-first by StorageFile equality: the group itself is checked, then each
         * child in order, and a folder child is searched fully before its next sibling. A match
         * inside an earlier folder therefore wins over a later sibling, and null children count as
         * none.
         */
        fun findItem(group: FolderEntry?, file: StorageFile): ItemEntry? {
            if (group == null) return null
            if (group.file == file) return group

            group.children?.forEach { child ->
                when (child) {
                    is FileEntry -> {
                        if (child.file == file) return child
                    }
                    is FolderEntry -> {
                        if (child.file == file) return child
                        findItem(child, file)?.let { return it }
                    }
                }
            }
            return null
        }
    }
}
