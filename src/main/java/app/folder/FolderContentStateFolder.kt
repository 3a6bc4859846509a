package app.folder

import app.library.FolderContentState
import app.library.SearchState
import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * The folder this state browses. A [FolderContentState] lists the points that a filter gathers
 * across folders (MyLibraryViewModel.applyPointsState), so it browses no single folder, the same as
 * a [SearchState].
 */
val FolderContentState.folder: Folder?
    get() = null
