package app.folder

import androidx.lifecycle.SavedStateHandle
import app.actions4.SettingsListBuilder
import app.db.FolderRepository
import app.dialog.EventViewModel
import app.folderlist.FolderListMapper
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * View model used for the folder list.
 */
class FolderListViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: FolderRepository
) : EventViewModel() {

    /* EXPOSED DATA */

    // folder list state, loaded for the folder stored under "parentFolderId" (root if missing)
    val state = MutableStateFlow(
        FolderListMapper.buildModel2(
            folderList = repository.getFoldersForParent(
                (savedStateHandle["parentFolderId"] as Long?) ?: 0L
            ),
            isFolderSelectionMode = false,
            onSelectionChanged = SettingsListBuilder(17),
            onFolderOpenClicked = SettingsListBuilder(18)
        )
    )
}
