package app.db2

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import app.collections.LongList
import config.ConfigFactory
import org.locationtech.jts.simplify.TopologyPreservingSimplifier
import app.locus.util.AppHelpers
import org.greenrobot.eventbus.EventBus
import app.events3.TimeHolder
import app.graphics.BitmapHelper
import app.io.closeQuietly
import app.locus.util2.LocusUtils
import app.overview.OverviewRenderer
import app.overview.TrackLoadTask
import app.trackedit.TrackSessions as TrackSessionHelper
import app.tasks.ProgressTask
import app.track4.TrackUtils
import app.track5.RecordingController
import app.track6.TrackItem
import app.tracks.TrackSourceUtils
import app.util3.toUUID
import app.util3.columnExists
import app.util3.putUuid
import app.util3.queryDistinct
import app.util3.runInTransaction
import app.ads.AppHelpers as TrackValidator
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logI
import com.dradenia.kmp.logger.logW
import geometry.LocationUtils
import geometry.GeometryUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import locus.api.objects.extra.Location
import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Track
import util.ThrowHelpers
import java.util.Objects
import java.util.UUID

/**
 * Provider for all tracks stored in sqlite database.
 */
class DbTracksProvider(holder: DatabaseHolder) :
    BaseItemsDatabase(holder, 2, "dbTracks") {

    companion object {

        /**
         * Instance value of the provider.
         */
        @JvmField
        var instance: DbTracksProvider? = null

        /**
         * The provider of the app's tracks database, opened on first use
         * (AppUtils.getTracksDatabase), so it is never null.
         */
        @JvmStatic
        fun getInstance(): DbTracksProvider = app.util7.AppUtils.getTracksDatabase()

        /**
         * [getItemMeta2] of [db] without points, in the static form RateUsManager (Java) calls.
         */
        @JvmStatic
        fun getItemMeta2(db: DbTracksProvider, itemId: Long): Track? = db.getItemMeta2(itemId)

        /**
         * Get track location chain sorted by links between locations.
         *
         * @param c cursor with location items
         * @param iId index of ID column
         * @param iPid index of Previous_id column
         * @param stopTimestamp ID of location the chain starts from (`-1` to start
         * from the location without previous one)
         */
        fun sortLocationChain(
            c: Cursor,
            iId: Int,
            iPid: Int,
            stopTimestamp: Long,
        ): List<HashItem> {
            // read whole from cursor
            val out = c.count
            // Rows are keyed by their previous_id, with NULL stored as -1, so looking up a
            // location's own ID finds the location that follows it. If two rows share a
            // previous_id, the later row replaces the earlier one.
            val temp: MutableMap<Long, HashItem> = LinkedHashMap()
            // Example: rows 10 (no previous), 11 (previous 10) and 12 (previous 11) give {-1:10,
            // 10:11, 11:12}. Starting at key -1, the walk returns 10, 11, 12 and stops because
            // nothing has previous 12.
            var startPreviousId = -1L
            for (i in 0 until out) {
                c.moveToPosition(i)

                // create hash
                val item = HashItem()
                item.position = i
                item.lastUpdate = c.getLong(iId)

                // read previous ID
                val previousId = if (c.isNull(iPid)) {
                    -1L
                } else {
                    c.getLong(iPid)
                }
                temp[previousId] = item
                if (stopTimestamp == item.lastUpdate) {
                    // If no row has the ID stopTimestamp, startPreviousId stays -1 and the chain
                    // starts at the row without a predecessor. An empty cursor yields an empty
                    // list.
                    startPreviousId = previousId
                }
            }

            // resort into chain
            return generateSequence(temp[startPreviousId]) { temp[it.lastUpdate] }.toList()
        }

        /**
         * Build query for selecting location related information
         *
         * @param parentIds selected parent IDs
         */
        fun buildLocationSelect(parentIds: LongArray): String {
            // The previous_id IS NULL filter keeps only locations with no predecessor, which are
            // where each track's chain begins.
            var q = "SELECT _id, parent_id, longitude, latitude FROM locations"

            // add criteria
            q += " WHERE parent_id " + buildInClause(parentIds) + " "

            // add where for final last point
            q += " AND previous_id IS NULL"

            return q
        }

        /**
         * Build query for calculated distance
         *
         * @param center selected center point
         * @return built distance query
         */
        fun buildDistanceExpression(center: Location): String {
            val dLon = center.longitude
            // Negative coordinates are written as an addition so the SQL text never contains "--",
            // which SQLite reads as the start of a comment. Example: longitude -14.5 gives
            // "(longitude+14.5)", and 14.5 gives "(longitude-14.5)".
            val sLon = if (dLon >= 0.0) {
                "(longitude-$dLon)"
            } else {
                "(longitude+" + dLon * -1.0 + ")"
            }
            val dLat = center.latitude
            val sLat = if (dLat >= 0.0) {
                "(latitude-$dLat)"
            } else {
                "(latitude+" + dLat * -1.0 + ")"
            }
            // The value is a squared difference in degrees and is only used for ranking. With
            // GROUP BY, SQLite takes the bare longitude and latitude columns from the row that
            // reached the MIN, so each track returns its nearest stored location.
            return "MIN(" + sLon + " * " + sLon + " + " + sLat + " * " + sLat + ") AS dist"
        }
    }

    /**
     * Variable for check for existing of time information and statistic columns.
     */
    var hasStatsColumns: Boolean = false

    @JvmField val tableName = "tracks"

    override fun getTableName(): String = tableName

    @JvmField val idColumn = "_id"

    override fun getIdColumnName(): String = idColumn

    @JvmField val COL_FOLDER_ID = "parent_id"

    override fun getFolderIdColumn(): String = COL_FOLDER_ID

    /**
     * ID of the folder that holds track [id] (BaseItemsDatabase.getItemFolderId).
     */
    fun getFolderId(id: Long): Long = getItemFolderId(id)

    override fun getNameColumn(): String = "name"

    @JvmField val COL_UUID = "uuid"

    override fun getUuidColumnName(): String = COL_UUID

    override fun getExtraDataColumn(): String = "rw_mode"

    override fun getStartTimeColumnName(): String = "time_created"

    override fun getLastActionColumnName(): String = "time_updated"

    override fun getDataColumnName(): String = "extra_data"

    /**
     * Update meta values of track
     *
     * @param track track to be updated
     * @param folderId optional folder ID. By default folder is not changed.
     * @param byLoader set whether item should be refreshed after update
     * @param keepVisibility set whether visibility should be maintained
     */
    fun updateItemMeta2(
        track: Track,
        folderId: Long = getItemFolderId(track.id),
        byLoader: Boolean = false,
        keepVisibility: Boolean = true,
    ) {
        // check source
        if (TrackSourceUtils.getSource(track) != 1) {
            // Only tracks whose source is 1 are written. Others are logged and left unchanged.
            Logger.w(
                "updateItemMeta($track, $folderId), incorrect track source:" +
                        TrackSourceUtils.getSource(track),
            )
            return
        }

        // set time of update
        track.d = LocusUtils.getNetworkTime()

        // update item
        val cv = AppHelpers.trackToContentValues(track, folderId)
        val oldFolderId = getItemFolderId(track.id)
        // With the default folderId, the current folder is reused and this block is skipped. On a
        // move, both folders' counts are invalidated, and a visible track is marked visible under
        // the new folder instead of the old one.
        if (oldFolderId != folderId) {
            itemsCounter.invalidateCount(oldFolderId)
            itemsCounter.invalidateCount(folderId)
            if (itemsVisibility.containsItem(track.id)) {
                itemsVisibility.setItemVisible(track.id, oldFolderId, false)
                itemsVisibility.setItemVisible(track.id, folderId, true)
            }
        }
        updateItemDefault(this, track.id, cv, keepVisibility, 4)
        if (byLoader) {
            refreshItem(track.id)
        }
    }

    /**
     * Get [Track] representing item, which has specified ID value and is located
     * in database. If database does not contains required item, method returns null.
     *
     * @param itemId identifier of required track
     * @param loadPoints set if we want also load track points into `Track` object
     * @return track in database or `null`
     */
    fun getItemMeta2(itemId: Long, loadPoints: Boolean = false): Track? {
        return try {
            getTrackByQuery("_id==$itemId", loadPoints)
        } catch (e: Exception) {
            // Any failure, including a malformed query, is reported as null, the same as a missing
            // track.
            Logger.e("getItemMeta($itemId, $loadPoints)", e)
            null
        }
    }

    /**
     * Validate sequence of track IDs and check if stats info is present as direct columns.
     */
    override fun onInit() {
        var c: Cursor? = null
        try {
            // read current sequences
            c = database.query(
                "sqlite_sequence", arrayOf("name", "seq"),
                null, null, null, null, null, null
            )
            if (c.count == 0) {
                Logger.w("beforeFirstUsage(), empty sqlite_sequence")
            }
            while (c.moveToNext()) {
                val tableName = c.getString(0)
                val seqId = c.getInt(1)
                // Only the sqlite_sequence row of the tracks table is checked. A failed
                // renumbering is logged, and initialization continues.
                if (tableName == this.tableName && !checkTracksAutoincrement(seqId)) {
                    Logger.w("beforeFirstUsage(), database check unsuccessful")
                }
            }
        } catch (e: Exception) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(LogCategory.CORE, "DbTracksProvider"), "beforeFirstUsage()", e)
        } finally {
            c?.closeQuietly()
        }

        // The stats fallback in loadTrackStats is enabled only when all three of these columns
        // exist.
        if (database.columnExists(tableName, "start_time")
            && database.columnExists(tableName, "total_length")
            && database.columnExists(tableName, "total_time")
        ) {
            hasStatsColumns = true
        }
    }

    override fun saveBitmap(rowId: Long, bitmap: Bitmap?, timeUpdated: Long) {
        val cv = ContentValues()
        if (bitmap == null) {
            cv.putNull("overview_image")
        } else {
            // A null bitmap clears the stored overview. Otherwise the overview is stored as JPEG
            // at quality 70.
            cv.put(
                "overview_image",
                BitmapHelper.getBitmapAsBytes(bitmap, Bitmap.CompressFormat.JPEG, 70)
            )
        }
        updateItem(rowId, cv, timeUpdated, false)
        // The event is posted after the row update so listeners read the new image.
        EventBus.getDefault().post(TimeHolder(rowId))
    }

    override fun setVisibility(folderId: Long, keepIds: Array<Long>?): Boolean {

        // check if we need call for refresh
        if (itemsVisibility.countInGroup(folderId) <= 0) {
            return true
        }

        // check for total refresh
        var totalRefresh = true
        val folderItems = getItemIdsByFolder(folderId)
        for (id in folderItems) {
            // check if we can keep track
            if (keepIds != null && id in keepIds) {
                // Kept tracks stay on the map. Every other track of the folder has guidance
                // stopped because it is leaving the map.
                totalRefresh = false
            } else {
                // stop guide on this track, we are removing track from map
                TrackUtils.stopGuideTrackDefault(id, null, 6)
            }
        }
        // The folder's cached values are dropped only when none of its tracks is kept.
        if (totalRefresh) {
            // remove cached recently used values
            clearItemCache(folderId)
        }
        LocusUtils.getMapState().refreshMap()
        return true
    }

    override fun saveItemData(
        item: GeoData,
        folderId: Long,
        rowId: Long,
        timeUpdated: Long
    ): Boolean {
        // get track
        val track: Track = item as Track

        // get UUID value
        val uuid = getItemUuid(rowId) ?: return false

        // read visibility
        val isVisible = itemsVisibility.containsItem(rowId)

        // hard delete old item
        deleteItem(rowId, false, false)
        track.d = timeUpdated

        // insert new item into database
        val newId = insertItemWithId(track, folderId, rowId, uuid, false)
        val result = newId != -1L

        // track visible, reload
        if (result && isVisible) {
            TrackUtils.loadTrackToMap(6, track.id)
        }
        return result
    }

    /**
     * Validate que of tracks autoincrement and if necessary repeat que to even value
     *
     * @param seqId actual value in local database
     * @return `false` if required value is in conflict
     */
    fun checkTracksAutoincrement(seqId: Int): Boolean {

        // check for minimal seq value
        if (seqId < 1_000_000_000L) {
            // value is OK, everything can be only better
            return true
        }
        startTransaction(true)
        var c: Cursor? = null
        return try {
            // read all track IDs
            c = database.query(
                tableName, arrayOf("_id"), null,
                null, null, null, null, null
            )
            if (c.count == 0) {
                // no elements in table, clear que
                Logger.w("checkTableTracksAutoincrement(), empty tracks database")
                return true
            }

            // check all possible ID's
            var currId = 1
            while (c.moveToNext()) {
                val oldId = c.getInt(0)
                currId = findFreeTrackId(currId)
                if (currId == -1) {
                    // free track will not found, unable to perform
                    Logger.e("checkTableTracksAutoincrement(), cannot find free ID")
                    return false
                }

                // change tracks ID
                var cv = ContentValues()
                cv.put("_id", currId)
                if (database.update(tableName, cv, "_id==$oldId", null) != 1) {
                    Logger.e("checkTableTracksAutoincrement(), cannot update track:$oldId")
                    return false
                }

                // change location IDs
                cv = ContentValues()
                cv.put("parent_id", currId)
                val mod = database.update(
                    "locations", cv, "parent_id==$oldId",
                    null
                )
                // A track with no locations changes zero rows here, which aborts the whole
                // renumbering with false.
                if (mod == 0) {
                    Logger.e("checkTableTracksAutoincrement(), cannot update track locations:$oldId")
                    return false
                }
                currId++
            }

            // remove whole content of counter and visibility
            itemsCounter.counts.clear()
            itemsCounter.dirty = true
            itemsCounter.saveCounts()
            itemsVisibility.reset()

            // set correct value to sqlite_sequence
            val cv = ContentValues()
            currId = findFreeTrackId(currId)
            cv.put("seq", currId)
            val mod = database.update(
                "sqlite_sequence", cv, "name=='" + tableName + "'",
                null
            )

            // update track cache
            refreshTrackCache()
            // This succeeds only if exactly one sqlite_sequence row for the table was updated.
            if (mod == 1) setTransactionSuccessful()
            mod == 1
        } catch (e: Exception) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(LogCategory.CORE, "DbTracksProvider"), "checkTableTracksAutoincrement($seqId)", e)
            false
        } finally {
            c?.closeQuietly()
            endTransaction2(true)
        }
    }

    /**
     * We try to get some free track ID. Because number of free IDs could be very high,
     * search is limited into 1000 iterations.
     *
     * @param initId initial value of free ID
     * @return free ID or `-1` if unable to find it
     */
    fun findFreeTrackId(initId: Int): Int {

        // prepare identifiers
        var initId = initId
        // At most 1000 consecutive candidates, [initId, initId + 1000), are checked, with one
        // query each.
        val maxId = initId + 1000

        // try to find correct ID
        while (initId < maxId) {
            // check for validity
            val c: Cursor = database.query(
                tableName, arrayOf("_id"),
                "_id==$initId", null, null, null, null, null
            )
            val count = c.count
            c.closeQuietly()
            if (count == 0) {
                // row id not present in DB
                return initId
            }
            initId++
        }
        return -1
    }

    /**
     * Insert track into database and prepare its overview.
     *
     * @param track track to insert
     * @param folderId folder where track is stored
     * @return ID of inserted track or `-1` if insert failed
     */
    fun insertTrackItem(track: Track, folderId: Long): Long {
        val newId = insertItem(this, track, folderId, null, 24)
        if (newId != -1L) {
            // The overview is rendered on the OverviewRenderer executor, and only after a
            // successful insert.
            OverviewRenderer.executor.submit(Runnable { OverviewRenderer.generateOverview(track) })
        }
        return newId
    }

    fun refreshItem(itemId: Long) {
        super.refreshItem(itemId, null)
        OverviewRenderer.executor.submit(TrackLoadTask(itemId))
    }

    /**
     * Delete given locations of a track and reconnect the chain of remaining locations.
     */
    fun deleteTrackLocations(
        locationIds: LongList?,
    ): Boolean {
        var c: Cursor? = null
        try {
            // prepare identifiers
            val inClause = StringBuilder()
            // Every ID must exist and be listed once. Duplicates or missing rows make the distinct
            // count differ, and then nothing is changed.
            val locationsSize = locationIds!!.size
            for (i in 0 until locationsSize) {
                inClause.append(locationIds[i])
                if (i < locationsSize - 1) {
                    inClause.append(",")
                }
            }

            // read data
            val cols = arrayOf("_id", "previous_id")
            c = database.queryDistinct(
                "locations",
                cols,
                "_id IN (" + inClause + ")", null, 504
            )

            // check received data
            if (c.count != locationsSize) {
                Logger.e(
                    "deleteTrackLocations(" + locationIds.size + "), " +
                            "incorrect data: $c", Exception()
                )
                return false
            }

            // convert into list
            val locationsOrdered = sortLocationChain(c, 0, 1, locationIds[0])

            // check valid items
            val tOrderSize = locationsOrdered.size
            // The chain starts at locationIds[0] and follows links only among the selected rows.
            // Only its first and last entries are relinked, so the first ID must be the earliest
            // of a contiguous run.
            if (tOrderSize == 0) {
                Logger.e(
                    "deleteTrackLocations(" + locationIds.size + "), " +
                            "empty sorted list", Exception()
                )
                return false
            }

            // get last ID of previous location
            val idOfLastOfPrevious =
                getPreviousLocationId2(locationsOrdered[0].lastUpdate)
            // -1 is valid and means the first deleted location had no predecessor; the follower
            // then becomes the new start of the track. -2 means the location could not be read.
            if (idOfLastOfPrevious == -2L) {
                // no valid data fon ID of previous item
                return false
            }

            // repair links
            setPreviousLocationId(
                locationsOrdered[tOrderSize - 1].lastUpdate,
                idOfLastOfPrevious,
            )

            // delete locations
            val q = "DELETE FROM locations WHERE _id IN (" + inClause + ")"
            // Links are repaired before deleting. Example: in chain 5→6→7→8, deleting [6, 7] finds
            // 5 as the predecessor of 6. Location 8, whose previous_id is 7, gets previous_id 5,
            // and after deleting 6 and 7 the chain is 5→8.
            database.execSQL(q)
            return true
        } catch (e: Exception) {
            Logger.e("deleteTrackLocations(" + locationIds!!.size + ")", e)
        } finally {
            c?.closeQuietly()
        }
        return false
    }

    /**
     * Fill given items with the location of each track nearest to the origin.
     */
    fun fillTrackPointNearest2(
        out: ArrayList<TrackItem>,
        origin: Location,
    ) {
        var c: Cursor? = null
        try {
            // edge test before interesting
            if (out.isEmpty()) {
                // The early return also keeps an empty IN clause out of the query. Tracks without
                // locations keep their previous location and distance.
                return
            }

            // prepare in clause
            val ids = LongArray(out.size)
            var dbIdx = 0
            for (item in out) {
                ids[dbIdx++] = item.timestamp
            }

            // prepare query
            var q = "SELECT parent_id, longitude, latitude, " +
                    buildDistanceExpression(origin) + " "
            q += "FROM locations "
            q += "WHERE parent_id " + buildInClause(ids) + " "
            q += "GROUP BY parent_id "
            c = database.rawQuery(q, null)
            val size = c.count
            for (i in 0 until size) {
                c.moveToPosition(i)

                // find correct item
                for (item in out) {
                    if (item.timestamp == c.getLong(0)) {
                        // Column 1 is longitude and column 2 is latitude. The distance is
                        // recomputed because the SQL value is only a squared degree difference.
                        item.location = Location(c.getDouble(2), c.getDouble(1))
                        item.distance = LocationUtils.distanceBetween(origin, item.location)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("fillTrackPointNearest()", e)
        } finally {
            c?.closeQuietly()
        }
    }

    /**
     * Fill given items with location and distance of the requested point of each track.
     */
    fun fillTrackPointOnTrack2(
        out: ArrayList<TrackItem>,
        type: LookupMode,
        origin: Location,
    ) {
        try {
            when (type) {
                LookupMode.START, LookupMode.END -> fillTrackPointStartOrEnd2(
                    out, type, origin
                )

                LookupMode.NEAREST -> fillTrackPointNearest2(out, origin)
            }
        } catch (e: Exception) {
            Logger.e("fillTrackPointOnTrack()", e)
        }
    }

    /**
     * Fill given items with location and distance of the start or end point of each track.
     *
     * @param out    items to fill
     * @param type     requested point
     * @param origin center for search
     */
    fun fillTrackPointStartOrEnd2(
        out: ArrayList<TrackItem>,
        type: LookupMode,
        origin: Location,
    ) {
        // prepare path
        var path = ""
        var c: Cursor? = null
        try {
            val ids = out.map { it.timestamp }
            path = when (type) {
                LookupMode.START -> {
                    buildLocationSelect(ids.toLongArray())
                }

                // END_POINT selects the locations that no other location of these tracks names as
                // previous_id, which is the last point of each chain.
                LookupMode.END -> {
                    // build in clause
                    val inClause = buildInClause(ids.toLongArray())

                    // build query
                    LOCATIONS_SELECT +
                            " WHERE _id NOT IN (" +
                            "  SELECT previous_id" +
                            "  FROM locations" +
                            "  WHERE previous_id NOT NULL" +
                            "  AND parent_id" + inClause +
                            ") AND parent_id" + inClause
                }

                else -> {
                    throw IllegalArgumentException("Unsupported type of request:$type")
                }
            }

            // read data
            c = database.rawQuery(path, null)
            while (c.moveToNext()) {
                val rId = c.getLong(1)
                val rLon = c.getDouble(2)
                val rLat = c.getDouble(3)

                // find correct item
                for (item in out) {
                    if (item.timestamp == rId) {
                        // Columns follow LOCATIONS_SELECT: _id, parent_id, longitude, latitude.
                        // Location takes latitude first.
                        item.location = Location(rLat, rLon)
                        item.distance = LocationUtils.distanceBetween(item.location, origin)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("fillTrackPointStartOrEnd()", e)
        } finally {
            c?.closeQuietly()
        }
    }

    /**
     * Get IDs of all tracks stored in the invisible folder.
     *
     * @param onlyVisible only visible
     * @return list with track IDs
     */
    fun getAllTempTracks2(onlyVisible: Boolean): LongList {
        var c: Cursor? = null
        // perform the query to database
        val out = LongList(null)
        try {
            // simple go through table data
            c = database.query(
                tableName, arrayOf("_id"), COL_FOLDER_ID + "=" + Folder.folderInvisibleId,
                null, null, null, null
            )
            val cCount = c.count
            for (i in 0..<cCount) {
                c.moveToPosition(i)
                val id = c.getLong(0)

                // add item if is visible
                if (onlyVisible) {
                    // With onlyVisible, tracks of the invisible folder are kept only if marked
                    // visible.
                    if (itemsVisibility.containsItem(id)) {
                        out.add(id)
                    }
                } else {
                    out.add(id)
                }
            }
        } catch (e: Exception) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(LogCategory.CORE, "DbTracksProvider"), "getAllTempTracks()", e)
        } finally {
            c?.closeQuietly()
        }
        return out
    }

    override fun insertItemRecord(item: GeoData, folderId: Long, uuid: UUID): Long {
        val track = item as Track
        if (!TrackValidator.isTrackValid(track, false)) {
            return -1L
        }
        // start transaction
        startTransaction(true)

        try {
            // first insert default track data
            var cv = AppHelpers.trackToContentValues(track, folderId)
            cv.putUuid(COL_UUID, uuid)
            // The track row is inserted first so its ID can be written as parent_id of every
            // location.
            val trackId = insertTrackRow(cv)
            // insertTrackRow returns 0 when statistics is missing and throws on a database
            // failure; both cases end in -1.
            if (trackId <= 0) {
                return -1L
            }

            // store track ID
            track.id = trackId

            // increment number of items
            itemsCounter.invalidateCount(folderId)

            // convert points to internal structure
            val trackPoints = if (!track.Z) {
                track.points.toTypedArray()
            } else {
                // convert geometry of the track to points
                val cursor = TopologyPreservingSimplifier(GeometryUtils.toGeometry2(track))
                cursor.setDistanceTolerance(0.01)
                // Tracks flagged Z take their points from the track geometry, rebuilt with
                // tolerance 0.01, instead of from the points list.
                cursor.resultGeometry.coordinates.map { p ->
                    Location(p.y, p.x)
                }.toTypedArray()
            }

            // insert all track points
            var lastInserted: Location? = null
            for (point in trackPoints) {
                cv = ContentValues()
                if (point.id > 0) {
                    cv.put("_id", point.id)
                }
                AppHelpers.putLocationValues(cv, point, false)
                // The incoming ID is dropped, so the database always assigns new location IDs.
                cv.remove("_id")
                cv.put("parent_id", trackId)
                // Only the first point has no previous_id. That marks the start of the chain read
                // by sortLocationChain and buildLocationSelect.
                if (lastInserted != null) {
                    cv.put("previous_id", lastInserted.id)
                }
                val locationId = insertLocationRow(cv)
                // insertLocationRow returns 0 when latitude, longitude or time is missing, which
                // aborts the whole insert.
                if (locationId > 0) {
                    // lastInserted and point are the same object, so the next point links to the
                    // newly assigned ID. The passed track's points keep these new IDs.
                    lastInserted = point
                    point.id = locationId
                } else {
                    Logger.e(
                        "createItemImpl($folderId, $track, $uuid), insert location failed, rowID:$locationId",
                    )
                    return -1L
                }
            }

            // insert all track waypoints
            for (i in 0 until track.waypoints.size) {
                val wpt = track.waypoints[i]
                val rowId = ConfigFactory.getPointsDatabase().insertTrackWaypoint2(trackId, wpt)
                if (rowId < 0) {
                    Logger.e(
                        ("createItemImpl($folderId, $track, $uuid), insert waypoint failed, " +
                                "rowID:$rowId"),
                    )
                    return -1L
                }
            }

            // append breaks
            if (track.H0.isNotEmpty() && !updateItemBreaks2(track)) {
                Logger.e(
                    "createItemImpl($folderId, $track, $uuid), problem persisting breaks",
                )
                return -1L
            }

            // keep the inserted rows: the transaction ends in finally
            setTransactionSuccessful()
            // refresh track cache
            refreshTrackCache()
            return trackId
        } catch (e: SQLException) {
            Logger.e("createItemImpl($folderId, $track, $uuid)", e)
            return -1L
        } finally {
            endTransaction2(true)
        }
    }

    /**
     * Delete track related data from internal database.
     *
     * @param itemId identifier of track
     * @param uuid UUID of track
     * @param folderId folder of track
     */
    override fun deleteItemRecord(
        itemId: Long, uuid: UUID, folderId: Long
    ): Boolean {

        try {
            // first stop related track if running
            TrackUtils.stopGuideTrackDefault(itemId, null, 6)

            // invalidate count of visible items
            itemsCounter.invalidateCount(folderId)

            // delete data about given track
            val del = Ref.IntRef()
            // Locations and the track row are removed in one transaction. The result is true only
            // if a track row was actually deleted.
            database.runInTransaction { db ->
                db.execSQL("DELETE FROM locations WHERE parent_id=$itemId")
                del.element = db.delete("tracks", "_id==$itemId", null)
            }

            if (del.element > 0) {
                return true
            }
        } catch (e: Exception) {
            Logger.e("deleteItemImpl($itemId, $uuid, $folderId)", e)
        }
        return false
    }

    fun getTrackByQuery(query: String?, loadPoints: Boolean): Track? {

        val cursor = database.queryDistinct(
            tableName, null, query, null, 506
        )
        try {
            if (!cursor.moveToFirst()) {
                return null
            }
            val track = AppHelpers.readTrack(cursor)
            if (!loadPoints) {
                // Points are dropped when they were not requested, even if readTrack filled them.
                track.points.clear()
            }

            val columnIndex: Int = cursor.getColumnIndex("statistics")
            // Stats come from the separate columns only when the statistics column exists but is
            // NULL.
            if (columnIndex >= 0 && cursor.isNull(columnIndex)) {
                loadTrackStats(track.id, track.stats)
            }
            return track
        } finally {
            cursor.closeQuietly()
        }
    }

    fun getItemOverview2(itemId: Long): Bitmap? {
        var bmp: Bitmap? = null
        var c: Cursor? = null
        try {
            c = database.query(
                tableName, arrayOf("overview_image"),
                "_id=$itemId", null, null, null, null
            )
            if (c!!.moveToFirst()) {
                bmp = BitmapHelper.getBitmapFromBytes(c.getBlob(0))
            }
        } catch (e: Exception) {
            Logger.e("getItemOverview($itemId)", e)
        } finally {
            c?.closeQuietly()
        }
        return bmp
    }

    fun getItemsSimple3(
        itemIds: LongArray,
    ): ArrayList<TrackItem> {
        if (itemIds.isEmpty()) {
            return arrayListOf()
        }
        val temp: MutableMap<Long, TrackItem?> = LinkedHashMap()
        try {
            val cursor = database.queryDistinct(
                tableName,
                arrayOf(
                    "_id", "parent_id", "name",
                    "activity_type",
                    "statistics", "time_created", "time_updated", "uuid"
                ),
                "$idColumn ${buildInClauseUnique(itemIds)}", null, 504
            )
            cursor.use {
                while (it.moveToNext()) {
                    // readItemSummary reads by fixed positions matching this column array. It
                    // returns null for the track ID reserved during recording.
                    val c: TrackItem? = readItemSummary(it)
                    if (c != null) {
                        temp[c.timestamp] = c
                    }
                }
            }
            val out = ArrayList<TrackItem>()
            // Output follows the order of itemIds. Missing or skipped IDs are left out, and an ID
            // listed twice appears twice.
            for (id in itemIds) {
                temp[id]?.let { out.add(it) }
            }
            return out
        } catch (e: Exception) {
            // One bad row, such as a NULL name, empties the whole result.
            Logger.e("getItemsSimple(" + itemIds.size + ")", e)
        }
        return arrayListOf()
    }

    /**
     * Get ID of the location preceding the given one.
     *
     * @param locationId ID of location
     * @return ID of previous location, `-1` if there is none or `-2` if location cannot be read
     */
    fun getPreviousLocationId2(locationId: Long): Long {
        var c: Cursor? = null
        try {
            c = database.query(
                "locations", arrayOf("previous_id"),
                "_id=$locationId", null, null, null, null
            )
            if (!c.moveToFirst()) {
                Logger.e("getPreviousLocationId($locationId), cannot find required location")
                return -2L
            }
            // -1 stands for "no predecessor" and -2 for "not found or failed", so both stay apart
            // from real location IDs.
            return if (c.isNull(0)) -1L else c.getLong(0)
        } catch (e: Exception) {
            Logger.e("getPreviousLocationId($locationId)", e)
        } finally {
            c?.closeQuietly()
        }
        return -2L
    }

    /**
     * Get ID of track linked to the given store item.
     *
     * @param storeItemId ID of store item
     * @return ID of track or `-1` if not found
     */
    fun getTrackIdFromStore(storeItemId: Long): Long {
        val c = database.query(
            tableName, arrayOf("_id"),
            "store_item_id==$storeItemId", null, null, null, null
        )
        try {
            if (!c.moveToFirst()) {
                return -1L
            }
            // If several tracks link to the same store item, the first row returned wins.
            return c.getLong(0)
        } catch (e: Exception) {
            Logger.e("getTrackIdFromStore($storeItemId)", e)
            return -1L
        } finally {
            c.closeQuietly()
        }
    }

    /**
     * Check if track uses style of its folder.
     *
     * @param itemId ID of track
     */
    fun getUseFolderStyle(itemId: Long): Boolean {
        var c: Cursor? = null
        try {
            c = database.query(
                tableName, arrayOf("use_category_style"),
                "_id=$itemId", null, null, null, null
            )
            if (!c.moveToFirst()) {
                return false
            }
            // Only a stored 1 counts as true. A missing track also reads as false.
            return c.getInt(0) == 1
        } catch (e: Exception) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(LogCategory.CORE, "DbTracksProvider"), "getUseFolderStyle()", e)
        } finally {
            c?.closeQuietly()
        }
        return false
    }

    fun insertTrackRow(`val`: ContentValues): Long {
        // Without a statistics value nothing is inserted and 0 is returned, which callers treat as
        // failure.
        if (`val`.containsKey("statistics")) {
            val trackId: Long =
                database.insert("tracks", null, `val`)
            if (trackId < 0) {
                throw SQLException("Failed to insert a track")
            }
            return trackId
        } else {
            ThrowHelpers.illegalArgument("Start time value is required.")
            return 0
        }
    }

    fun insertLocationRow(`val`: ContentValues): Long {
        val hasLatitude =
            `val`.containsKey("latitude")
        val hasLongitude =
            `val`.containsKey("longitude")
        val hasTime =
            `val`.containsKey("time")
        // Without latitude, longitude and time nothing is inserted and 0 is returned.
        if (!hasLatitude || !hasLongitude || !hasTime) {
            ThrowHelpers.illegalArgument("Latitude, longitude, and time values are required.")
            return 0
        }

        `val`.remove("_id")

        val trackPointId: Long =
            database.insert("locations", null, `val`)
        if (trackPointId < 0) {
            throw SQLiteException("Failed to insert a track point")
        }
        return trackPointId
    }

    /**
     * Query selected item and prepare all available related data.
     *
     * @param     where SQL where parameter
     * @return                provided item expended with locations
     */
    override fun queryItem(where: String): Track? {
        val item = getTrackByQuery(where, true) ?: return null
        // Locations are read only for tracks not flagged Z, starting at the location with no
        // previous_id. Locations not reached by the chain are left out, and a read failure leaves
        // an empty list.
        if (!item.Z) {
            var c: Cursor? = null
            try {
                c = database.query(
                    "locations", null,
                    "parent_id=" + item.id,
                    null, null, null, null
                )

                // load locations
                val s = sortLocationChain(
                    c, c.getColumnIndex("_id"),
                    c.getColumnIndex("previous_id"), -1
                )
                val colIdx = ColumnIndexes(c)
                val locations = ArrayList<Location>()
                for (hashedItem in s) {
                    // Cursor positions recorded by sortLocationChain let each row be read in chain
                    // order.
                    c.moveToPosition(hashedItem.position)
                    locations.add(AppHelpers.readLocation(c, colIdx))
                }
                item.points = locations
            } catch (e: Exception) {
                Logger.e("getTrackLocations(" + item.id + ")", e)
                item.points = ArrayList()
            } finally {
                c?.closeQuietly()
            }
        }

        // load waypoints of the track and apply them
        val waypoints = ConfigFactory.getPointsDatabase().getTrackWaypointsFull2(item.id)
        val at = TrackSessionHelper.createTrackSession(item, null)
        TrackSessionHelper.replaceTrackPoints(at, waypoints)
        return item
    }

    /**
     * Check if track is stored in the invisible folder.
     *
     * @param trackId ID of track
     */
    fun isTemporaryTrack(trackId: Long): Boolean {
        // Negative IDs return false without a query. Otherwise every call reads all IDs of the
        // invisible folder.
        if (trackId < 0L) {
            return false
        }
        val ids = getAllTempTracks2(false)
        for (i in 0 until ids.size) {
            if (ids[i] == trackId) {
                return true
            }
        }
        return false
    }

    /**
     * Load tracks of the folder to the map.
     *
     * @param folderId ID of folder
     * @param options display options
     * @param filter optional list of track IDs to load
     * @param task optional task to report progress to
     * @return `false` if loading was cancelled
     */
    fun displayFolderItems(
        folderId: Long,
        options: LoadMode,
        filter: LongList?,
        task: ProgressTask?,
    ): Boolean {
        for (id in getItemIdsByFolder(folderId)) {
            if (filter == null || filter.contains(id)) {
                // Tracks already on the map are not reloaded but still advance progress.
                if (!TrackUtils.isTrackOnMap(id)) {
                    TrackUtils.loadTrackToMap(6, id)
                }
                if (task != null) {
                    ProgressTask.increaseProgress(task)
                    // Cancellation is checked only when a task is given, once after each matching
                    // track.
                    if (!(task.scope as CoroutineScope).isActive) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Read summary of track from database's cursor
     *
     * @param c cursor to be read
     * @return read track summary
     */
    fun readItemSummary(c: Cursor): TrackItem? {
        val id = c.getLong(0)

        // skip reserved track ID while recording
        if (RecordingController.isRecording && id == 999899899L) {
            return null
        }

        // read UUID
        val uuid = c.getBlob(7).toUUID()

        // read statistics
        val stats = TrackStats()
        val statsBlob = c.getBlob(4)
        if (statsBlob != null) {
            // An empty statistics blob is handled like NULL and falls back to the stats columns.
            val statsBytes = if (statsBlob.isNotEmpty()) statsBlob else null
            if (statsBytes != null) {
                stats.read(statsBytes)
            } else {
                loadTrackStats(id, stats)
            }
        } else {
            loadTrackStats(id, stats)
        }

        // load time start & end from stats, if not provided
        var timeStart =
            if (c.isNull(5) || c.getLong(5) == 0L) stats.b else c.getLong(5)
        // A NULL or zero time falls back to stats.b. requireNonNull below throws on a NULL name.
        val timeEnd = if (c.isNull(6) || c.getLong(6) == 0L) stats.b else c.getLong(6)

        // create item
        return TrackItem(
            id, uuid, Objects.requireNonNull<String?>(c.getString(2)),
            timeStart, timeEnd, c.getInt(3), stats
        )
    }

    /**
     * Load stats values into provided object.
     *
     * @param id    id of required track
     * @param stats object to fill value
     */
    fun loadTrackStats(id: Long, stats: TrackStats) {
        // Without all three stats columns, the stats object is left untouched.
        if (!hasStatsColumns) {
            return
        }
        var c: Cursor? = null
        try {
            c = database.query(
                tableName,
                arrayOf("_id", "start_time", "total_length", "total_time"),
                "_id == $id", null, null, null, null
            )
            if (c.moveToFirst()) {
                stats.b = c.getLong(1)
                // total_length is stored as a double and narrowed to Float.
                stats.d = c.getDouble(2).toFloat()
                stats.m(c.getLong(3))
            }
        } catch (e: Exception) {
            Logger.e("loadStatsForOldTrack($id, $stats)", e)
        } finally {
            c?.closeQuietly()
        }
    }

    /**
     * Set ID of previous location to the location that follows the given one.
     *
     * @param locationId ID of location currently set as previous one
     * @param previousId new ID of previous location, negative value removes the link
     */
    fun setPreviousLocationId(locationId: Long, previousId: Long) {
        val values = ContentValues()
        // A negative previousId, such as -1 for "no predecessor", stores NULL and makes the
        // follower the first point of the chain.
        if (previousId < 0L) {
            values.putNull("previous_id")
        } else {
            values.put("previous_id", previousId)
        }
        // The updated row is the follower of locationId. Zero rows is expected when locationId was
        // the last point, so this is only logged at info level.
        if (database.update("locations", values, "previous_id=$locationId", null) != 1) {
            Logger.i(
                "setPreviousLocId($locationId, $previousId), cannot set PREVIOUS_ID to next point, " +
                        "probably last point in track"
            )
        }
    }

    /**
     * Update breaks for given track
     *
     * @param item track with breaks to store
     * @return `true` if successfully stored into database
     */
    fun updateItemBreaks2(item: Track): Boolean {
        // check source
        if (TrackSourceUtils.getSource(item) != 1) {
            Logger.w(
                "updateItemBreaks($item), incorrect track source:" + TrackSourceUtils.getSource(item)
            )
            return false
        }
        // create update query
        val values = ContentValues()
        val breaksData = item.y()
        // Empty break data is stored as NULL. The row's update time is taken from item.d.
        if (breaksData.isNotEmpty()) {
            values.put("breaks", breaksData)
        } else {
            values.putNull("breaks")
        }
        return updateItem(item.id, values, item.d, false)
    }
}

/**
 * Query for select standard info about every locations.
 */
private const val LOCATIONS_SELECT = "SELECT _id, parent_id, longitude, latitude FROM locations"
