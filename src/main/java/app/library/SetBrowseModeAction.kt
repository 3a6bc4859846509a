/*
 * Switches the library view model to browsing one folder: it loads the folder hierarchy, resolves
 * the requested folder, saves its id in the current-folder preference and builds the path from the
 * root down to it. It then writes a BrowseState to viewModel.state twice. The first write keeps
 * the previously held content and sets a loading flag; the second carries freshly built and sorted
 * folder, point and track items. The Ref holders are shared with the caller: selected may be
 * cleared here, and contentRef and modeRef are read to carry an earlier selection over when
 * restoring. Each write happens only while the calling coroutine scope is still active.
 */
package app.library

import androidx.compose.runtime.mutableStateOf
import app.util7.AppUtils
import app.browse.FolderItemFactory
import app.browse.FolderSorter
import app.locus.util2.LocusUtils
import config.ConfigFactory
import app.dispatch3.AbstractPreference
import app.share2.SharedItemsCache
import app.track4.TrackUtils
import app.db2.countInFolder
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.getDepth
import com.dradenia.android.library.dbData.domain.model.getFolder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Runs as a suspend function on a coroutine scope. selected, contentRef and modeRef are mutable
 * holders owned by the caller, so changes made here are visible to it afterwards.
 */
internal class SetBrowseModeAction(
    private val viewModel: MyLibraryViewModel,
    private val folderId: Long,
    private val restoring: Boolean,
    private val selected: Ref.ObjectRef<List<Folder>>,
    private val contentRef: Ref.ObjectRef<FolderContent?>,
    private val modeRef: Ref.LongRef
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val hierarchies = viewModel.folderRepository.getFolderHierarchy()
        // An unknown folderId falls back to the first hierarchy entry. first() throws if the
        // repository returns an empty hierarchy.
        val hierarchyInfo = hierarchies.getFolder(folderId) ?: hierarchies.first()
        val folder = hierarchyInfo.folder
        val currentDepth = hierarchies.getDepth(folder.uuid)

        // These counts only drive the log message and the loading flag of the first published
        // state; the items themselves are loaded further down.
        val pointsCount = config.ConfigFactory.getPointsDatabase().countInFolder(folder.id)
        val tracksCount = AppUtils.getTracksDatabase().countInFolder(folder.id)
        val startCategory = LogCategory.GENERAL
        // The debug message, including the interpolated counts, is built only when this priority
        // check passes.
        if (startCategory.level.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.getTag(startCategory, null),
                "setModeBrowse($folderId, $restoring), new root: $folder with ${pointsCount} points, $tracksCount tracks",
                null
            )
        }

        // store new value
        AbstractPreference.setValueWithDefaults(viewModel.currentFolderPref, folder.id)

        // create folder path
        val parentList = mutableListOf<Folder>().apply {
            // Walks parent ids upward and inserts each parent at index 0, so the root ends up
            // first. A parent id that is missing from the hierarchy stops the walk there.
            var parentId = folder.parentId
            while (parentId != null) {
                val parent = hierarchies.getFolder(parentId)?.folder ?: break
                add(0, parent)
                parentId = parent.parentId
            }
        }.toTypedArray()

        // also, remove old invalid selected folders
        if (selected.element.isNotEmpty()) {
            // A single selected folder that no longer exists in the hierarchy discards the whole
            // selection, not just that entry.
            val notFound = selected.element.firstOrNull { selectedF ->
                hierarchies.firstOrNull { selectedF.id == it.folder.id } == null
            }
            if (notFound != null) {
                // broken list somehow
                selected.element = emptyList()
            }
        }

        // path from the root down to the current folder
        val pathFolders = arrayOf(*parentList, folder)

        // keep deeper selected folders if the whole path is part of them
        val pathHierarchy = if (pathFolders.all { pathFolder ->
                selected.element.firstOrNull { it.id == pathFolder.id } != null
            }) {
            // Example: path [root, A] and selected [root, A, B, C] gives [root, A, B, C]. The
            // deeper breadcrumb survives when the user navigates back up. This relies on selected
            // listing the path folders first, in the same order.
            val combined = ArrayList<Folder>()
            combined.addAll(pathFolders)
            val selectedFolders = selected.element
            combined.addAll(
                selectedFolders.subList(
                    pathFolders.size, selectedFolders.size
                )
            )
            combined
        } else {
            // If any path folder is missing from the selection, the breadcrumb is exactly the
            // root-to-current path.
            pathFolders.toList()
        }

        val metaUi = viewModel.folderRepository.getFolderMeta(folder.id)
        // Folders without a stored filter get a default DataFilter.
        val dataFilter = viewModel.folderRepository.getDataFilter(folder.id) ?: DataFilter()

        // Example: 50 points and 11 tracks set loading, because more than 10 tracks is enough. 100
        // points and 10 tracks do not set it.
        if (scope.isActive) {
            // publish the new folder with the previous content while items are loaded
            viewModel.state.value = BrowseState(
                loading = (pointsCount > 100 || tracksCount > 10),
                folder = folder, depth = currentDepth,
                metaUi = metaUi,
                dataFilter = dataFilter,
                pathHierarchy = pathHierarchy,
                content = contentRef.element
            )

            // folders
            val folders = hierarchyInfo.inner.map {
                FolderItemFactory.buildFolderItem(it.folder, hierarchies)
            }

            // points
            val points = ConfigFactory.getPointsDatabase().getFolderContent2(folder.id).map {
                FolderItem.Point(
                    it,
                    mutableStateOf(
                        if (config.ConfigFactory.isInDatabaseId(it.timestamp)) {
                            // Points whose timestamp counts as a database id take visibility from
                            // the points database; all other points are visible when a settings
                            // entry exists for their timestamp.
                            ConfigFactory.getPointsDatabase().itemsVisibility.containsItem(it.timestamp)
                        } else {
                            LocusUtils.getSettings().findEntry(it.timestamp) != null
                        }
                    ),
                    SharedItemsCache.pointItems.trackIds.contains(it.uuid)
                )
            }

            // tracks
            val tracksDb = AppUtils.getTracksDatabase()
            // Track ids are fetched for the folder first, then loaded in one batch.
            val tracks = tracksDb.getItemsSimple3(tracksDb.getItemIdsByFolder(folder.id)).map {
                FolderItem.Track(
                    it,
                    mutableStateOf(TrackUtils.isTrackOnMap(it.timestamp)),
                    SharedItemsCache.isTrackShared(it.uuid)
                )
            }

            // combine all items
            val items = FolderSorter.sortItemsAuto(
                metaUi,
                folders,
                ArrayList(points),
                ArrayList(tracks),
                AppUtils.getTracksDatabase(), 0
            )
            // This content replaces the placeholder published above. It may itself be replaced by
            // the intersected selection below.
            var content = FolderContent(items, dataFilter)

            // restore previous content state when returning to the same folder
            if (restoring && modeRef.element == folderId) {
                // The previous selection is merged in only when restoring the same folder that
                // modeRef recorded and some earlier content exists.
                val previousContent = contentRef.element
                if (previousContent != null) {
                    content = MyLibraryViewModel.intersectSelection(content, previousContent)
                }
            }

            // Checked again because loading and sorting happen after the first check; a scope
            // cancelled meanwhile leaves the placeholder state in place.
            if (scope.isActive) {
                viewModel.state.value = BrowseState(
                    loading = false,
                    folder = folder, depth = currentDepth,
                    metaUi = metaUi,
                    dataFilter = dataFilter,
                    pathHierarchy = pathHierarchy,
                    content = content
                )

                val doneCategory = LogCategory.GENERAL
                if (doneCategory.level.priority <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.getTag(doneCategory, null),
                        "setModeBrowse($folderId, $restoring), done",
                        null
                    )
                }
            }
        }
    }
}
