/*
 * Finds folders, points and tracks under a folder whose text matches a query and returns them
 * sorted as a FolderContent. search2 first picks the folders to scan: the whole hierarchy, one
 * folder, or a subtree. It then matches folder names, then points, then tracks. Points and tracks
 * are matched in memory folder by folder when the query is blank or extra data is searched, and
 * otherwise through one database name search over all the folder ids. cancelCheck is polled
 * between stages and inside loops, and a false result makes search2 return null. LIBRARY_ITEM runs
 * search2 over the whole root base to build a count label.
 */
package app.browse

import altitude.LocationTracker
import androidx.compose.runtime.mutableStateOf
import app.track6.GeocachePointItem as PointItem
import app.track6.TrackItem
import app.location.ui.LinkMenuItem
import app.locus.util2.LocusUtils
import app.notify2.StopWatch
import config.ConfigFactory
import app.context.ResourceUtils
import app.share2.SharedItemsCache
import app.track4.TrackUtils
import app.util7.AppUtils as TrackDbProvider
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.util.AppUtils
import app.ui.common.CommonUtils
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.asListFlat
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.getFolder
import com.dradenia.kmp.logger.logD
import com.dradenia.locus.settings.Prefs
import weltatra.android.locus.R

class FolderSearch {

    /**
     * The repository and both databases are fetched when an instance is created; LIBRARY_ITEM
     * creates a new FolderSearch on each label call, so it takes fresh handles every time.
     */
    private val repository = AppUtils.repo
    private val pointDb = ConfigFactory.getPointsDatabase()
    private val trackDb = TrackDbProvider.getTracksDatabase()

    // extra keys used to search points and tracks
    private val extraKeys = arrayOf(30)


    companion object {

        val LIBRARY_ITEM = LinkMenuItem(
            id = "MY_LIBRARY",
            icon = ResourceImage(R.drawable.ic_data_manager),
            label = label@{ params ->
                // check query
                if (params.query.trim().length < 3) {
                    // Queries shorter than 3 characters after trimming get no label and start no
                    // search; for example, " ab " trims to "ab", which has length 2.
                    return@label null
                }

                // Searches recursively from the root base folder, covering folder names and items
                // but not extra data, with a default FolderMetaUi and DataFilter; the default
                // cancelCheck always returns true, so this search is never cut short.
                val search = FolderSearch().search2(
                    folder = AppUtils.repo.getFolderRootBase(),
                    recursive = true,
                    query = params.query,
                    searchFolders = true,
                    searchItems = true,
                    searchExtra = false,
                    metaUi = FolderMetaUi(),
                    filter = DataFilter())
                if (search == null || search.items.isEmpty()) {
                    return@label null
                }

                // prepare data
                val countPoints = search.items
                    .filterIsInstance<FolderItem.Point>()
                    .size
                val countTracks = search.items
                    .filterIsInstance<FolderItem.Track>()
                    .size
                // result
                if (countPoints > 0 && countTracks > 0) {
                    // Both kinds matched: the combined total picks the plural form and is shown as
                    // text; for example, 3 points and 2 tracks give 5.
                    AnnotatedText(
                        R.plurals.points_tracks_count_X,
                        countPoints + countTracks,
                        AnnotatedText("${countPoints + countTracks}"))
                } else if (countPoints > 0) {
                    AnnotatedText(
                        R.plurals.points_count_X,
                        countPoints,
                        AnnotatedText("$countPoints"))
                } else {
                    // Reached when no points matched, so only the track count is shown.
                    AnnotatedText(
                        R.plurals.tracks_count_X,
                        countTracks,
                        AnnotatedText("$countTracks"))
                }
            },
            composable = ComposableContent(2))

        /**
         * Test if given string item matches search criteria.
         */
        private fun String.matchesQuery(query: String): Boolean {
            return when {
                // A query of length 0 or 1, or one not starting with "*", goes to
                // CommonUtils.containsWholeWord. "*abc" strips the star and passes "abc" to
                // CommonUtils.containsIgnoreCase with this string. A lone "*" is shorter than 2,
                // so it takes the first branch unchanged.
                query.length < 2 || !query.startsWith("*") -> with(CommonUtils) { containsWholeWord(query) }
                else -> CommonUtils.containsIgnoreCase(this, query.substring(1), false)
            }
        }
    }

    /**
     * Search query in provided parent folder.
     * @param folder parent folder.
     * @param recursive if search should be recursive.
     * @param query search query.
     * @param searchFolders if search folders as well.
     * @param searchItems if search points and tracks.
     * @param searchExtra if search extra data of points/tracks.
     * @param metaUi folder metaUi
     * @param filter applied filter to search.
     * @param cancelCheck returns `false` once the search should stop.
     */
    fun search2(
            folder: Folder,
            recursive: Boolean,
            query: String,
            searchFolders: Boolean,
            searchItems: Boolean,
            searchExtra: Boolean,
            metaUi: FolderMetaUi,
            filter: DataFilter,
            cancelCheck: () -> Boolean = { true }
    ): FolderContent? {
        // The location is used only for the final sort. When the list preference equals the
        // fixed-GPS sort value, the tracker's last known location is used, falling back to the map
        // camera location; otherwise the camera location is used directly.
        val location = if (Prefs.getList().getInt() ==
                ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
            LocationTracker.findLastKnownLocation()
                ?: LocusUtils.getMapState().cameraState.location
        } else LocusUtils.getMapState().cameraState.location

        // variables for results
        val myLocusFolders = mutableListOf<FolderItem>()
        // Points and tracks are gathered as FolderItem lists and narrowed with filterIsInstance
        // just before sorting.
        val myLocusPoints = mutableListOf<FolderItem>()
        val myLocusTracks = mutableListOf<FolderItem>()

        // measure duration of the search
        val stopWatch = StopWatch("search($query)")
        // The start time is set by hand, and stop is called only on the path that completes the
        // search.
        stopWatch.startTime = System.currentTimeMillis()

        // load hierarchy
        val hierarchy = repository.getFolderHierarchy()
        // A folder whose uuid is not in the current hierarchy ends the search with null before any
        // matching is done.
        val folderRoot = hierarchy.getFolder(folder.uuid)
            ?: return null

        // cleanup search query
        val queryClean = query.trim()

        // Despite its name, this list holds Folder objects. A root folder (no parent) searched
        // recursively covers the whole flattened hierarchy; a non-recursive search covers just the
        // given folder; otherwise the folder's flattened subtree is used. The folder-name step
        // below drops the first element as the starting folder.
        val validFolderIds = if (folderRoot.folder.parentId == null && recursive) {
            // search whole database
            hierarchy.asListFlat()
        } else if (!recursive) {
            // search for current folder
            listOf(folderRoot.folder)
        } else {
            // recursive search in current folder and its sub-folders
            folderRoot.asListFlat()
        }

        // The stages are nested, so each later stage runs only when the check before it returns
        // true; any false check falls through to the final null.
        if (cancelCheck()) {
            // search in folders
            if (searchFolders) {
                // A copy is taken so that validFolderIds stays whole for the point and track
                // searches; removing index 0 keeps the starting folder itself out of the folder
                // results.
                val validFolderIdsWithoutRoot = validFolderIds
                    .toMutableList()
                    .apply { removeAt(0) }
                // convert folders to inner items
                if (!recursive) {
                    // In a non-recursive search the copy is empty after the removal, so the direct
                    // children are added. Their names can then match, even though items are
                    // searched only in the starting folder.
                    folderRoot.inner.forEach {
                        validFolderIdsWithoutRoot.add(it.folder)
                    }
                }
                // process items
                validFolderIdsWithoutRoot
                    .filter { it.name.matchesQuery(queryClean) }
                    .map { FolderItemFactory.buildFolderItem(it, hierarchy) }
                    .let { myLocusFolders.addAll(it) }
            }

            if (cancelCheck()) {
                // search in POINTS
                if (searchItems && filter.filter.filterPoint.enabled) {
                    // A blank query or an extra-data search needs every item loaded and checked
                    // here, folder by folder. Otherwise the else branch asks the database for name
                    // matches across all folders at once.
                    if (queryClean.isBlank() || searchExtra) {
                        validFolderIds.forEach {
                            // forEach is inline, so this return leaves search2 itself with null as
                            // soon as a check between folders fails.
                            if (!cancelCheck()) {
                                return null
                            }

                            logD { "searchInPoints2($it, $queryClean, $searchExtra)" }
                            // The labelled run lets a cancel inside one folder give back an empty
                            // list for that folder alone; the check at the top of the next folder
                            // then returns null if cancelCheck is still false.
                            val points = run search@{
                                val result = mutableListOf<PointItem>()
                                pointDb.getFolderContent2(it.id).forEachIndexed { index, item ->
                                    // check cancel state every 10 items
                                    if (index % 10 == 0 && !cancelCheck()) {
                                        return@search emptyList<FolderItem.Point>()
                                    }
                                    if (queryClean.isBlank()) {
                                        result.add(item)
                                        // return@forEachIndexed skips to the next item, so a point
                                        // already kept is never tested or added again.
                                        return@forEachIndexed
                                    }
                                    // check basic data
                                    if (item.name.matchesQuery(queryClean) ||
                                            item.title.matchesQuery(queryClean)) {
                                        result.add(item)
                                        return@forEachIndexed
                                    }
                                    // search in custom extra fields if enabled
                                    if (searchExtra) {
                                        // Extra data is fetched by the point's timestamp. Each key
                                        // in extraKeys is read in turn, and the first match adds
                                        // the point and moves to the next item, which skips the
                                        // geocaching check.
                                        pointDb.getItemExtraData(item.timestamp)?.let { extra ->
                                            extraKeys.forEach { key ->
                                                if (extra.k(key)
                                                        ?.matchesQuery(queryClean) == true) {
                                                    result.add(item)
                                                    return@forEachIndexed
                                                }
                                            }
                                        }
                                        // search in geocaching data if available
                                        pointDb.getPointGcData2(item.timestamp)?.let { gc ->
                                            if (gc.Y.matchesQuery(queryClean) ||
                                                    gc.K0.matchesQuery(queryClean) ||
                                                    gc.L0.matchesQuery(queryClean) ||
                                                    gc.d().let { values ->
                                                        values[0].matchesQuery(queryClean) ||
                                                                values[1].matchesQuery(queryClean)
                                                    }) {
                                                // If geocaching data exists, a match in any of three
                                                // of its fields or in the first two values of d()
                                                // adds the point; this is the last test, so no later
                                                // add can duplicate it.
                                                result.add(item)
                                            }
                                        }
                                    }
                                }
                                logD { " search done, found: ${result.size}" }
                                // Each kept point is wrapped with an observable visibility state
                                // and a flag telling whether its uuid is in the shared point
                                // cache.
                                result.map { point ->
                                    val id = point.timestamp
                                    // For ids that ConfigFactory treats as database ids,
                                    // visibility comes from the points database visibility set;
                                    // any other id counts as visible when the settings hold an
                                    // entry for it.
                                    val visible = if (ConfigFactory.isInDatabaseId(id)) {
                                        ConfigFactory.getPointsDatabase().itemsVisibility.containsItem(id)
                                    } else {
                                        LocusUtils.getSettings().findEntry(id) != null
                                    }
                                    FolderItem.Point(
                                        point,
                                        mutableStateOf(visible),
                                        SharedItemsCache.pointItems.trackIds.contains(point.uuid))
                                }
                            }
                            myLocusPoints.addAll(points)
                        }
                    } else {
                        val folderIds = validFolderIds.map { it.id }.toLongArray()
                        logD { "searchInPoints1($queryClean, ${folderIds.size})" }
                        val points = mutableListOf<PointItem>()
                        // The name search returns ids; an empty result skips the item load,
                        // otherwise all matching points are loaded in one call.
                        pointDb.searchByName2(queryClean, folderIds)
                            .takeIf { it.isNotEmpty() }
                            ?.let { points.addAll(pointDb.getItemsByIds(it)) }
                        logD { " search done, found: ${points.size}" }
                        // process all items
                        val b = mutableListOf<FolderItem>()
                        for (p in points) {
                            val id = p.timestamp
                            // Same visibility rule as in the per-folder path, so both paths build
                            // identical Point items.
                            val visible = if (ConfigFactory.isInDatabaseId(id)) {
                                ConfigFactory.getPointsDatabase().itemsVisibility.containsItem(id)
                            } else {
                                LocusUtils.getSettings().findEntry(id) != null
                            }
                            b.add(FolderItem.Point(
                                p,
                                mutableStateOf(visible),
                                SharedItemsCache.pointItems.trackIds.contains(p.uuid)))
                        }
                        myLocusPoints.addAll(b)
                    }
                }

                if (cancelCheck()) {
                    // search in TRACKS
                    if (searchItems && filter.filter.filterTrack.enabled) {
                        // Tracks split the same way as points: matching in memory per folder, or
                        // one name search over all folder ids.
                        if (queryClean.isBlank() || searchExtra) {
                            // search for each folder separately
                            validFolderIds
                                .forEach { validFolder ->
                                    if (!cancelCheck()) {
                                        // As with points, a failed check between folders ends the
                                        // whole search with null.
                                        return null
                                    }

                                    val tracks = mutableListOf<TrackItem>()
                                    // Loads the track ids of the folder first, then the tracks for
                                    // those ids.
                                    trackDb.getItemsSimple3(
                                        trackDb.getItemIdsByFolder(validFolder.id)).forEach { track ->
                                        if (queryClean.isBlank()) {
                                            tracks.add(track)
                                        } else if (track.name.matchesQuery(queryClean)) {
                                            tracks.add(track)
                                        } else if (searchExtra) {
                                            // search in custom extra fields if enabled
                                            trackDb.getItemExtraData(track.timestamp)?.let {
                                                for (key in extraKeys) {
                                                    if (it.k(key)
                                                            ?.matchesQuery(queryClean) == true) {
                                                        tracks.add(track)
                                                        // Stops at the first matching extra key so the track
                                                        // is not added once per key.
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // convert tracks to correct items
                                    myLocusTracks.addAll(tracks.map {
                                        // Each track carries an observable on-map state and a
                                        // shared flag taken from SharedItemsCache.
                                        FolderItem.Track(it,
                                            mutableStateOf(TrackUtils.isTrackOnMap(it.timestamp)),
                                            SharedItemsCache.isTrackShared(it.uuid))
                                    })
                                }
                        } else {
                            // search all folders together
                            val folderIds = validFolderIds.map { it.id }.toLongArray()

                            logD { "searchInTracks1($queryClean, ${folderIds.size})" }
                            val tracks = mutableListOf<TrackItem>()
                            // An empty id list from the name search skips loading; otherwise the
                            // matching tracks are loaded in one call.
                            trackDb.searchByName2(queryClean, folderIds)
                                .takeIf { it.isNotEmpty() }
                                ?.let { tracks.addAll(trackDb.getItemsSimple3(it)) }
                            logD { " search done, found: ${tracks.size}" }
                            // process all items
                            val b = mutableListOf<FolderItem>()
                            tracks.forEach {
                                b.add(FolderItem.Track(it,
                                    mutableStateOf(TrackUtils.isTrackOnMap(it.timestamp)),
                                    SharedItemsCache.isTrackShared(it.uuid)))
                            }
                            myLocusTracks.addAll(b)
                        }
                    }

                    // Sorting happens only after a last check, so a search cancelled after the
                    // track stage still yields null. Folders, points, tracks, the location chosen
                    // at the start and the track database are all passed to the sorter.
                    if (cancelCheck()) {
                        // sort and return result
                        val items = FolderSorter.sortItemsForView2(
                            metaUi,
                            myLocusFolders,
                            ArrayList(myLocusPoints.filterIsInstance<FolderItem.Point>()),
                            ArrayList(myLocusTracks.filterIsInstance<FolderItem.Track>()),
                            true,
                            location,
                            trackDb)
                        stopWatch.stop(null)
                        // The result carries the filter that was passed in, alongside the sorted
                        // items.
                        return FolderContent(items, filter)
                    }
                }
            }
        }

        // Reached whenever one of the nested cancelCheck calls returns false between stages.
        return null
    }
}
