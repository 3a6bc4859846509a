/*
 * Lets the user pick a target folder: it loads the folder hierarchy, opens a starting folder, and
 * for the open folder publishes whether it is within the allowed depth and outside the forbidden
 * sets. reload runs at construction and on each FolderEvent, assigning folderTree on the main
 * dispatcher and then calling openFolder, which clears the search state and recomputes both flags
 * via checkFolder. search also reads folderTree, so reload must have assigned it first.
 */
package com.dradenia.locus.basic.features.myLibrary.dialogs

import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.asListFlat
import com.dradenia.android.library.dbData.domain.model.getDepth
import com.dradenia.android.library.dbData.domain.model.getFolder
import com.dradenia.android.library.dbData.domain.model.getParent
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import o.ArgsStore
import o.ChooseFolderState
import o.FolderEvent
import o.FolderRepository
import o.FolderSearch
import o.LiveValue
import androidx.lifecycle.ViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class ChooseFolderViewModel @Inject constructor(
    private val args: ArgsStore,
    private val repository: FolderRepository
) : ViewModel() {

    val loading = LiveValue(true)
    val state = LiveValue<ChooseFolderState>(ChooseFolderState.Reset)
    /**
     * Starts at the root folder; later reloads reopen whatever id this holds.
     */
    val currentFolderId = LiveValue(repository.rootFolder().id)

    private val foldersForbidden1Id: List<Long>? = args.get("foldersForbidden1Id")
    private val foldersForbidden2Id: List<Long>? = args.get("foldersForbidden2Id")
    /**
     * Without the argument every depth passes; maxDepthInfo falls back to this value.
     */
    val maxDepth: Int = (args.get("maxDepth") ?: Int.MAX_VALUE)
    val maxDepthInfo: Int = (args.get("maxDepthInfo") ?: maxDepth)

    lateinit var folderTree: List<FolderHierarchy>

    val notForbidden = LiveValue(false)
    val depthAllowed = LiveValue(false)

    init {
        reload()
    }

    fun search(query: String) {
        // ignore too short queries
        val trimmedQuery: String? = query.trim().let { if (it.length < 2) "" else it }
        var folders: List<Folder>? = null
        if (!trimmedQuery.isNullOrBlank()) {
            folders = FolderSearch()
                .search(
                    folder = repository.rootFolder(),
                    searchRecursive = true,
                    query = trimmedQuery,
                    searchName = true,
                    searchDescription = false,
                    searchUa = false,
                    filterUi = FolderMetaUi(),
                    filterApp = DataFilter()
                )
                ?.let { searchResult ->
                    searchResult.itemsFolders?.map(FolderItem.Folder::folder)
                }
        }
        state.value = ChooseFolderState.Results(
            query = query,
            folders = folders ?: emptyList(),
            folderTree = folderTree
        )
    }

    fun resetState() {
        state.value = ChooseFolderState.Reset
    }

    fun openFolder(folderId: Long) {
        // Clears the loading flag that reload set, and drops any search results, before switching
        // folder.
        loading.value = false
        resetState()
        currentFolderId.value = folderId
        val (allowedByDepth, allowedByForbidden) = checkFolder(folderId)
        depthAllowed.value = allowedByDepth
        notForbidden.value = allowedByForbidden
    }

    fun checkFolder(folderId: Long): Pair<Boolean, Boolean> {
        // A folder missing from the tree, or one without a uuid, counts as depth 0, so it passes
        // for any non-negative maxDepth.
        val allowedByDepth = (folderTree.getFolder(folderId)?.folder?.uuid?.let {
            this.folderTree.getDepth(it)
        } ?: 0) <= maxDepth

        // Ids in the first list are forbidden as given. Each id in the second list is expanded to
        // every item that asListFlat returns for it. The inner lambda's folderId shadows the
        // parameter, but contains below checks the parameter.
        val allowedByForbidden = mutableSetOf<Long>().apply {
            foldersForbidden1Id?.let { addAll(it) }
            foldersForbidden2Id?.forEach { folderId ->
                folderTree.getFolder(folderId)?.asListFlat()?.forEach { trait ->
                    add(trait.id)
                }
            }
        }.contains(folderId).not()

        // First: depth allowed; second: not forbidden.
        return allowedByDepth to allowedByForbidden
    }

    /*
     * REACTIONS
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FolderEvent) {
        reload()
    }

    private fun reload() {
        viewModelScope.launch(Dispatchers.Main) {
            loading.value = true
            folderTree = repository.folderHierarchy()
            // open folder of the starting point
            (args.remove<Long>("folderStartingId"))?.let { startingId ->
                val openFolderId = folderTree.getParent(startingId) ?: folderTree.getFolder(startingId)
                openFolderId?.let {
                    openFolder(it.folder.id)
                } ?: openFolder(currentFolderId.value!!)
            } ?: openFolder(currentFolderId.value!!)
        }
    }
}
