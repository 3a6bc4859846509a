/*
 * Holds the state behind the folder picker and derives whether the current selection may be
 * confirmed. The hierarchy is loaded on the IO dispatcher at creation and reloaded on every
 * DataChangedEvent, and each load ends with selectFolder on the current id. selectFolder clears
 * isLoading, returns to browse mode and recomputes the depth and move flags. The restrictions come
 * from saved-state arguments: two lists of forbidden folder ids, a maximum depth and the depth
 * number shown to the user.
 */
package app.folder

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.asListFlat
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.getDepth
import com.dradenia.android.library.dbData.domain.model.getFolder
import app.db.FolderRepository
import events.DataChangedEvent
import app.browse.FolderSearch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseFolderViewModel(
    val savedStateHandle: SavedStateHandle,
    val repository: FolderRepository
) : EventViewModel() {

    // loaded in the background
    var folderHierarchy: List<FolderHierarchy> = emptyList()

    val isLoading = MutableStateFlow(true)

    val state = MutableStateFlow<FolderScreenState>(BrowseState)

    /**
     * Selection starts at the repository's root base folder, read while the view model is being
     * constructed.
     */
    val selectedFolderId = MutableStateFlow(repository.getFolderRootBase().id)

    /**
     * Entries are read as Number and converted with toLong, so both Int and Long ids are accepted.
     */
    val forbiddenFolderIds1: List<Number>? = savedStateHandle["foldersForbidden1Id"]

    val forbiddenFolderIds2: List<Number>? = savedStateHandle["foldersForbidden2Id"]

    /**
     * When no maximum is passed, Int.MAX_VALUE lets every depth pass.
     */
    val maxDepth: Int = savedStateHandle.get<Int>("maxDepth") ?: Int.MAX_VALUE

    val maxDepthInfo: Int = savedStateHandle.get<Int>("maxDepthInfo") ?: maxDepth

    /**
     * Both flags stay false until the first selectFolder, so confirming is impossible while
     * loading.
     */
    val isMoveAllowed = MutableStateFlow(false)

    val isDepthAllowed = MutableStateFlow(false)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            folderHierarchy = repository.getFolderHierarchy()
            selectFolder(selectedFolderId.value)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataChangedEvent) {
        // Reloading goes through selectFolder, so a data change also resets an active search back
        // to browse mode.
        viewModelScope.launch(Dispatchers.IO) {
            folderHierarchy = repository.getFolderHierarchy()
            selectFolder(selectedFolderId.value)
        }
    }

    fun search(s: String) {
        // Queries are trimmed and must have at least two characters, otherwise no search runs; for
        // example " a " trims to "a", which has length 1, so the result list is empty.
        val searchQuery = s.trim().takeIf { it.length >= 2 } ?: ""
        val searchInfo = if (!searchQuery.isBlank()) {
            FolderSearch().search2(
                repository.getFolderRootBase(),
                true,
                searchQuery,
                true,
                false,
                false,
                FolderMetaUi(),
                DataFilter(),
                { true }
            )
        } else null

        // The untrimmed input is stored, so the text field shows exactly what was typed.
        state.value = SearchState(
            s,
            searchInfo?.itemsFolders?.map { it.folder } ?: emptyList(),
            folderHierarchy
        )
    }

    fun selectFolder(newFolderId: Long) {
        isLoading.value = false
        state.value = BrowseState
        selectedFolderId.value = newFolderId

        val (depthAllowed, isAllowed) = computeFolderFlags(newFolderId)
        isDepthAllowed.value = depthAllowed
        isMoveAllowed.value = isAllowed
    }

    fun computeFolderFlags(newFolderId: Long): Pair<Boolean, Boolean> {
        val newFolderHById = folderHierarchy.getFolder(newFolderId)
        val newFolderHUuid = newFolderHById?.folder?.uuid
        // A folder that is not in the hierarchy, or that has no uuid, counts as depth 0 and so
        // passes any non-negative maximum; for example, with maxDepth 2 a folder at depth 3 is
        // refused.
        val newFolderDepth = if (newFolderHById != null && newFolderHById.folder != null && newFolderHUuid != null) {
            folderHierarchy.getDepth(newFolderHUuid)
        } else 0

        val depthAllowed = newFolderDepth <= maxDepth

        // forbidden folders, the second list forbids also all subfolders
        val unwantedFolderIds = mutableSetOf<Long>()
        // The set is rebuilt on each call, so it follows the current hierarchy. First-list ids are
        // added as given, even when the folder is absent.
        forbiddenFolderIds1?.forEach {
            unwantedFolderIds.add(it.toLong())
        }
        forbiddenFolderIds2?.forEach {
            val folderId = it.toLong()
            // A second-list id that is not in the hierarchy adds nothing, because getFolder
            // returns null.
            folderHierarchy.getFolder(folderId)?.asListFlat()?.forEach { folder ->
                unwantedFolderIds.add(folder.id)
            }
        }

        val isAllowed = !unwantedFolderIds.contains(newFolderId)

        return Pair(depthAllowed, isAllowed)
    }
}
