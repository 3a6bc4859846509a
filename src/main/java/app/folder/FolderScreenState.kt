package app.folder

import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy

/**
 * What the folder picker (ChooseFolderFragment) shows: the folder tree ([BrowseState]) or the
 * result of a search by name ([SearchState]).
 */
sealed class FolderScreenState

/** The whole folder tree is shown. */
object BrowseState : FolderScreenState()

/**
 * A search is active: [query] is the text as typed, [folders] the folders found (empty while the
 * trimmed query is shorter than two characters) and [folderHierarchy] the tree they are shown in.
 */
data class SearchState(
    val query: String,
    val folders: List<Folder>,
    val folderHierarchy: List<FolderHierarchy>
) : FolderScreenState()
