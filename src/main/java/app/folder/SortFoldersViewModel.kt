package app.folder

import androidx.lifecycle.SavedStateHandle
import app.db.FolderRepository
import app.dialog.EventViewModel
import app.util.AppUtils
import com.dradenia.android.library.dbData.domain.model.Folder
import kotlinx.coroutines.flow.MutableStateFlow
import reorder.ItemMove

/**
 * View model of the folder sorting screen: the folders of the parent stored under
 * "parentFolderId" (root if missing), in their stored order, reordered by drags. Nothing is
 * written to the [repository] while the user drags.
 */
class SortFoldersViewModel(savedStateHandle: SavedStateHandle) : EventViewModel() {

    @JvmField val repository: FolderRepository = AppUtils.repo

    /**
     * The folders in display order: by sort index, then by name (folders never sorted by hand
     * keep the default index and so follow by name).
     */
    val folders: MutableStateFlow<List<Folder>> = MutableStateFlow(
        repository.getFoldersForParent((savedStateHandle["parentFolderId"] as Long?) ?: 0L)
            .sortedWith(compareBy<Folder>({ it.sortIndex }, { it.name }))
    )

    /**
     * Moves one folder of [current] by a drag step [move] and publishes the new order; a copy is
     * edited, so [current] itself is never changed.
     */
    fun moveFolder(current: List<Folder>, move: ItemMove) {
        val list = current.toMutableList()
        list.add(move.to, list.removeAt(move.from))
        folders.value = list
    }
}
