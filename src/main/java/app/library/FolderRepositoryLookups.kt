package app.library

import androidx.compose.runtime.mutableStateOf
import app.browse.FolderItemFactory
import app.browse.FolderSearch
import app.browse.FolderSorter
import app.locus.util2.LocusUtils
import app.share2.SharedItemsCache
import app.track4.TrackUtils
import app.util7.AppUtils
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.getFolder
import config.ConfigFactory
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

/**
 * The content of the library list: the sub-folders, points and tracks of [folder], or, for a list
 * that is no folder (the points list, DataFilter 1025), the items that [source] gives as a
 * Triple of folders, points and tracks (as FolderContentLoader reads them). Items are sorted by
 * [sortMode] (FolderSorter, as SetBrowseModeAction sorts a folder); the list's own points and
 * tracks pass [filter] first, as FolderContentLoader filters them.
 */
internal fun FolderRepository.loadFolderContent(
    filter: DataFilter,
    sortMode: SortMode,
    sortModeInvert: Boolean,
    folder: Folder? = null,
    source: (() -> Any?)? = null,
): FolderContent {
    val metaUi = FolderMetaUi(sortMode, sortModeInvert)
    if (folder == null) {
        val triple = source?.invoke() as? Triple<*, *, *> ?: return FolderContent(emptyList(), filter)
        val folders = (triple.first as? List<*>).orEmpty().filterIsInstance<FolderItem.Folder>()
        val points = (triple.second as? List<*>).orEmpty().filterIsInstance<FolderItem.Point>()
            .filterTo(ArrayList()) { filter.filter.match(it.point) }
        val tracks = (triple.third as? List<*>).orEmpty().filterIsInstance<FolderItem.Track>()
            .filterTo(ArrayList()) { filter.filter.match(it.track) }
        return FolderContent(
            FolderSorter.sortItemsAuto(metaUi, folders, points, tracks, null, 0x40),
            filter
        )
    }

    // sub-folders, with their counts from the whole hierarchy
    val hierarchies = getFolderHierarchy()
    val folders = hierarchies.getFolder(folder.id)?.inner.orEmpty().map {
        FolderItemFactory.buildFolderItem(it.folder, hierarchies)
    }

    // points; database points are shown when the visible items table holds them, others when a
    // map layer holds them
    val pointsDb = ConfigFactory.getPointsDatabase()
    val points = pointsDb.getFolderContent2(folder.id).mapTo(ArrayList()) {
        FolderItem.Point(
            it,
            mutableStateOf(
                if (ConfigFactory.isInDatabaseId(it.timestamp)) {
                    pointsDb.itemsVisibility.containsItem(it.timestamp)
                } else {
                    LocusUtils.getSettings().findEntry(it.timestamp) != null
                }
            ),
            SharedItemsCache.pointItems.trackIds.contains(it.uuid)
        )
    }

    // tracks
    val tracksDb = AppUtils.getTracksDatabase()
    val tracks = tracksDb.getItemsSimple3(tracksDb.getItemIdsByFolder(folder.id)).mapTo(ArrayList()) {
        FolderItem.Track(
            it,
            mutableStateOf(TrackUtils.isTrackOnMap(it.timestamp)),
            SharedItemsCache.isTrackShared(it.uuid)
        )
    }

    return FolderContent(
        FolderSorter.sortItemsAuto(metaUi, folders, points, tracks, tracksDb, 0),
        filter
    )
}
