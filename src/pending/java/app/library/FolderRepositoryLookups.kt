package app.library

import app.browse.FolderSearch
import app.db.FolderRepository
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter

/*
 * Folder look-ups the library screen asks the folder repository for.
 */

/**
 * The path down to [folders]: their parents, from the root, followed by [folders] themselves
 * (the browse state's path hierarchy: first the root, last the current folder).
 */
internal fun FolderRepository.getFoldersAll(folders: List<Folder>): List<Folder> {
    val path = ArrayDeque(folders)
    val visited = HashSet<Long>()
    folders.forEach { visited.add(it.id) }
    var parentId = folders.firstOrNull()?.parentId
    // A parent seen before ends the walk, so a broken parent link cannot loop.
    while (parentId != null && visited.add(parentId)) {
        val parent = getFolder(parentId) ?: break
        path.addFirst(parent)
        parentId = parent.parentId
    }
    return path.toList()
}

/**
 * Searches [folder] (with its sub-folders when [alsoInSubfolders]) for points and tracks, and
 * folders too when [searchFolders], whose names (and, when [searchFullText], extra texts) match
 * [text]; the items pass [filter] and are sorted by [sortMode]. A folder that is no longer in the
 * hierarchy gives empty content.
 */
internal fun FolderRepository.search(
    text: String,
    folder: Folder,
    filter: DataFilter,
    alsoInSubfolders: Boolean,
    searchFolders: Boolean,
    searchFullText: Boolean,
    sortMode: SortMode,
    sortModeInvert: Boolean,
): FolderContent {
    return FolderSearch().search2(
        folder = folder,
        recursive = alsoInSubfolders,
        query = text,
        searchFolders = searchFolders,
        searchItems = true,
        searchExtra = searchFullText,
        metaUi = FolderMetaUi(sortMode, sortModeInvert),
        filter = filter,
    ) ?: FolderContent(emptyList(), filter)
}
