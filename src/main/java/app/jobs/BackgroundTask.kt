/*
 * Runs one of several jobs chosen by an integer type code: finding nearby points, deleting a
 * downloaded store item's files, loading track metadata for statistics, applying track and point
 * data from an intent, waiting on a progress dialog, or exporting field notes with their images to
 * storage. visit does the work for the chosen type, and finish turns the outcome into UI changes,
 * so the code expects finish to run after visit. The mutable result field carries data between the
 * two calls: sometimes an input such as a fragment or activity, sometimes an output such as a
 * point list, track list or exported file. arg holds the second input. Both are cast to the type
 * each code expects.
 */
package app.jobs

import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.activity2.BaseActivity
import app.actions7.CompositeCallback
import config.ConfigFactory
import app.constants.ModeNames
import app.context.AppContextHolder
import app.context.IntentHelper
import app.context.ResourceUtils
import app.io.closeQuietly
import app.dashboard4.DashboardActionListener
import app.dashboard5.RefreshRegistry
import app.dashboard5.TrackInfo
import app.data.MsgDownloadInfo2
import app.database.Databases
import app.db2.BaseItemsDatabase
import app.db2.DbTracksProvider
import handlers.ActionHandler
import app.dispatch4.NearestPointsFragment
import app.dispatch8.TileSourceCatalog
import app.dispatch9.handleStoreItemFileChanged
import app.error.ErrorInfo
import app.events3.RefreshEvent
import app.file.StorageFile
import app.geocaching2.GeocachingUtils
import app.listing.ListBuilder
import app.locus.intents.IntentApiHelper
import app.locus.rootdir.RootDirHelper
import app.locus.util2.DateFormats
import app.locus.util2.LocusUtils
import app.map.layers.OnlineManager
import app.progress.ProgressDialogFragment
import app.progress.TaskContext
import app.quickadd.QuickAddRequest
import app.search.SearchMode
import app.store.ui2.StoreItemDetailFragment
import app.storeitems.StoreItemsDownloads
import app.io.closeQuietly as closeQuietly2
import app.system.AndroidVersion
import geometry.model.TreeVisitor
import app.toast.Toaster
import app.trackstats.TrackStatsDialogFragment
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewLifecycleEvent
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import altitude.LocationTracker
import geometry.LocationUtils
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.api.v2.server.data.StoreItemVersion
import com.dradenia.android.library.logger.Logger as LibLogger
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage
import locus.api.objects.extra.Location
import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import java.io.OutputStream
import kotlin.math.max

/**
 * The same instance serves every type code, so each override branches on type and falls back to
 * the TreeVisitor behaviour for codes it does not handle. A wrong pairing of type with result or
 * arg fails with a ClassCastException at the first cast.
 */
class BackgroundTask(val type: Int, var result: Any?, val arg: Any?) : TreeVisitor(4) {

    /**
     * Performs the work for the current type and leaves any outcome in result or in the objects
     * passed in. Codes 0 and 6 have no branch here and fall through to the field-note export in
     * the else branch.
     */
    override fun visit(taskContext: TaskContext) {
        when (type) {
            1 -> {
                // The last known fix is used only when the sort preference equals the fixed-GPS
                // value, and the map camera location is used when no fix exists. Every other
                // preference uses the camera location directly.
                var currentLocation: Location = if (Prefs.getList().getInt() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
                    LocationTracker.findLastKnownLocation() ?: LocusUtils.getMapState().cameraState.location
                } else {
                    LocusUtils.getMapState().cameraState.location
                }
                // The list arrives through result and is filled in place, so finish later reads
                // the same list from result.
                val list = result as ArrayList<Point>
                val loaded = ArrayList<Point>()
                LocusUtils.pointsProvider.load(QuickAddRequest(29, null, loaded, SearchMode.ALL))
                list.addAll(NearestPointsFragment.filterPoints(loaded))

                // The paged waypoint query runs only when category 10 is disabled and at least one
                // of categories 1, 2 or 4 is enabled.
                if (!NearestPointsFragment.isCategoryEnabled(10) && (NearestPointsFragment.isCategoryEnabled(1) || NearestPointsFragment.isCategoryEnabled(2) || NearestPointsFragment.isCategoryEnabled(4))) {
                    val waypointTable = ConfigFactory.getPointsDatabase()
                    // The page offset advances by 100 after each full page that leaves the list
                    // below 100 points.
                    val offset = intArrayOf(0)
                    while (true) {
                        var count = 0
                        var longs = LongArray(10)
                        var cursor: Cursor? = null
                        try {
                            val lon: Double = currentLocation.E0
                            val lat: Double = currentLocation.Z
                            val cols = arrayOf(
                                "_id",
                                "track_id",
                                "((longitude - $lon) * (longitude - $lon)) + ((latitude - $lat) * (latitude - $lat)) as distance",
                            )
                            // The limit clause has the form "offset,100", so each query skips the
                            // rows already read and returns at most 100 ids, nearest first.
                            cursor = waypointTable.database.query(
                                "waypoints",
                                cols,
                                "track_id IS NULL AND distance < 1",
                                null,
                                null,
                                null,
                                "distance ASC",
                                offset[0].toString() + "," + 100
                            )
                            while (cursor.moveToNext()) {
                                // The array grows to the larger of count+1 and one and a half
                                // times its size, going 10, 15, 22, 33, 49, 73, 109, so a full
                                // page of 100 rows needs six reallocations.
                                if (count + 1 > longs.size) {
                                    val grown = LongArray(max((count + 1).toLong(), longs.size * 3L / 2L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
                                    System.arraycopy(longs, 0, grown, 0, count)
                                    longs = grown
                                }
                                longs[count] = cursor.getLong(0)
                                ++count
                            }
                        } catch (ex: Exception) {
                            Logger.e("searchPointsByLocation($currentLocation)", ex)
                        } finally {
                            cursor?.closeQuietly()
                        }
                        val found: MutableList<Point> = ArrayList<Point>()
                        for (i in 0 until count) {
                            val longValue = longs[i]
                            // Ids hidden by the table filter are skipped, as are ids for which no
                            // point can be loaded.
                            if (!waypointTable.filter.isHidden(longValue)) {
                                val point: Point? = waypointTable.getPointLight2(longValue)
                                if (point != null) {
                                    found.add(point)
                                }
                            }
                        }
                        list.addAll(NearestPointsFragment.filterPoints(found))
                        // count is the number of raw rows, not the number of filtered points. A
                        // short page means the table is exhausted, and paging also stops once the
                        // list reaches 100 points. A full page of 100 rows where only 40 points
                        // survive filtering leads to another query at offset 100.
                        if (count != 100 || list.size >= 100) {
                            break
                        }
                        offset[0] += 100
                    }
                }

                NearestPointsFragment.isCategoryEnabled(6)

                for (point in list) {
                    // The sort and trim below read the value under the "dist" key and cast it to
                    // Double, so every point in the list must pass through this loop first.
                    point.v(LocationUtils.distanceBetween(currentLocation, point.G0), "dist")
                }
                list.sortWith(compareBy { it.e("dist") as Double })
                // list is sorted by distance, drop the too distant points from its end
                for (i in list.size - 1 downTo 0) {
                    // Since the list is ordered ascending, the loop stops at the first point
                    // within 100000.0, and every point before it is nearer still.
                    if ((list[i].e("dist") as Double) > 100000.0) {
                        list.removeAt(i)
                    } else {
                        break
                    }
                }
            }

            // Polls every 250 ms and ends only when the progress dialog held in arg stops running.
            // An interrupt is printed and polling goes on.
            5 -> {
                while (true) {
                    try {
                        Thread.sleep(250L)
                    } catch (ex: InterruptedException) {
                        ex.printStackTrace()
                    }
                    if (!(arg as ProgressDialogFragment).isRunning) {
                        break
                    }
                    continue
                }
            }

            2 -> {
                val storeItemDetailFragment = result as StoreItemDetailFragment
                // When the item has no versions or no stored id, only an error is logged. The tile
                // source, track and file-change steps after this block still run.
                taskContext.setMessage(ResourceUtils.getStringRes(R.string.deleting_data))
                val storeItemsHelper = StoreItemsDownloads.getDownloadsInstance()
                val itemId = storeItemDetailFragment.item.itemId
                val latestItemVersion: MsgDownloadInfo2 = storeItemsHelper.getItemVersions(itemId)
                if (latestItemVersion.size == 0) {
                    LibLogger.logError("doActionDeleteItemFiles($taskContext, $itemId), unable to find item ID")
                } else {
                    // The stored id is looked up for the first entry of the versions returned for
                    // the item.
                    val storedItemId = storeItemsHelper.findStoredItemId(itemId, latestItemVersion.get(0))
                    if (storedItemId < 0L) {
                        LibLogger.logError("doActionDeleteItemFiles($taskContext, $itemId), unable to find item ID")
                    } else {
                        // cached data are dropped before and after the change
                        storeItemsHelper.itemsCache = null
                        storeItemsHelper.filesCache = null
                        storeItemsHelper.versionsCache = null
                        // The caches are cleared again in finally, so they are empty after this
                        // block even if a query or delete throws.
                        val database: SQLiteDatabase = storeItemsHelper.configDatabase
                        var cursor: Cursor? = null
                        try {
                            cursor = database.query(false, "store_item_files", arrayOf("relative_path"), "parent_id=$storedItemId", null, null, null, null, null)
                            for (i in 0 until cursor.count) {
                                cursor.moveToPosition(i)
                                val relativePath: String = cursor.getString(0)
                                // The count covers every row in store_item_files with this path,
                                // including the row of the item being deleted. The file is deleted
                                // only when no other row refers to it: a count of 2 logs and keeps
                                // the file.
                                val usageCursor = storeItemsHelper.configDatabase.query(false, "store_item_files", arrayOf("id"), "relative_path = ?", arrayOf(relativePath), null, null, null, null)
                                val count: Int = usageCursor.count
                                usageCursor.closeQuietly2()
                                if (count > 1) {
                                    LibLogger.logError("doActionDeleteItemFiles(), file `$relativePath` used $count times, delete skipped")
                                } else {
                                    storeItemsHelper.deleteFile3(taskContext, relativePath)
                                }
                            }
                            // The item's records are removed only after all of its files have been
                            // handled without an exception.
                            storeItemsHelper.deleteItemRecords(storedItemId)
                        } finally {
                            storeItemsHelper.itemsCache = null
                            storeItemsHelper.filesCache = null
                            storeItemsHelper.versionsCache = null
                            cursor?.closeQuietly2()
                        }
                    }
                }
                // When the deleted item is the tile source currently shown, the map switches to
                // the default online map.
                val sourceId = TileSourceCatalog.findSourceId(storeItemDetailFragment.item.itemId)
                if (sourceId >= 0 && LocusUtils.mapState.currentMapId == sourceId) {
                    LocusUtils.mapState.setMap(OnlineManager.getDefaultMap(), false)
                }
                // Tracks linked to the store item are deleted only when the lookup returns a
                // non-negative id.
                val storedId: Long = Databases.tracksDatabase.findItemByStoreId(storeItemDetailFragment.item.itemId)
                (if (storedId >= 0L) storedId else null)?.toLong()?.let { BaseItemsDatabase.deleteItemDefault(Databases.tracksDatabase, it, false, 6) }
                // arg must be a StoreItemVersion here, so that its file can be reported as
                // changed.
                handleStoreItemFileChanged((arg as StoreItemVersion).storeItemFile)
            }

            3 -> {
                // The screen is captured before loading. Tracks whose metadata comes back null are
                // left out.
                val context = AppContextHolder.currentScreen
                val tracks = ArrayList<Track>()
                val selectedTracks = (arg as TrackStatsDialogFragment).selectedTracks
                val size = selectedTracks.size
                for (i in 0 until size) {
                    val track = Databases.tracksDatabase.getItemMeta2(selectedTracks.get(i))
                    if (track != null) {
                        tracks.add(track)
                    }
                }
                // result is set only if the same screen is still current when loading ends.
                // Otherwise it stays null, and finish then skips the statistics update.
                if (AppContextHolder.currentScreen === context) {
                    result = tracks
                }
            }

            4 -> {
                val appCompatActivity = result as BaseActivity
                val intent = arg as Intent
                try {
                    IntentApiHelper.handleTracksIntent(appCompatActivity, intent, false)
                    IntentApiHelper.handlePointsIntent(appCompatActivity, intent, false)
                    // The extras are removed only after both handlers return, so a later pass over
                    // the same intent finds no track or point data. If an exception occurs first,
                    // the extras stay in place.
                    intent.removeExtra("INTENT_EXTRA_POINTS_DATA")
                    intent.removeExtra("INTENT_EXTRA_POINTS_DATA_ARRAY")
                    intent.removeExtra("INTENT_EXTRA_POINTS_FILE_PATH")
                    intent.removeExtra("INTENT_EXTRA_POINTS_FILE_URI")
                    intent.removeExtra("INTENT_EXTRA_TRACKS_SINGLE")
                    intent.removeExtra("INTENT_EXTRA_TRACKS_MULTI")
                } catch (ex: Exception) {
                    LibLogger.logError(ex, "handleIntentData($appCompatActivity, $intent)")
                }
            }

            else -> {
                val exports = arg as ArrayList<FieldNote>
                var logLen: Int
                var note: FieldNote
                var log: ByteArray

                var bufferedOutputStream: OutputStream? = null
                try {
                    // The file name starts with the current time in the file-name format, followed
                    // by "_logs.txt", inside a "GC logs" directory under the root storage.
                    val format: String = DateFormats.fileNameFormat.format(System.currentTimeMillis())
                    val subDir: StorageFile = Prefs.getDirectoryT().rootStorage().descend("GC logs")
                    val txtFile: StorageFile = subDir.createFile2("application/octet-stream", "${format}_logs.txt")!!
                    // A null file or stream fails at the non-null assertion. The resulting
                    // exception is caught below and shown as an error message.
                    bufferedOutputStream = StorageFile.openOutput(txtFile, AppContextHolder.app, false)!!
                    // UTF-8 byte order mark
                    bufferedOutputStream.write(byteArrayOf(-17, -69, -65))

                    logLen = exports.size
                    for (i in 0 until logLen) {
                        note = exports.get(i)
                        var line = "${note.b},"
                        line += DateFormats.noteTimeFormat.format(note.e) + ","
                        // Each note becomes one comma-separated row of four fields, and only the
                        // last field is wrapped in double quotes.
                        line += "${ModeNames.typeNames[note.d] as String?},"
                        line += "\"${note.f}\"\n"
                        log = line.toByteArray(charset("UTF-8"))

                        bufferedOutputStream.write(log)
                        // The images are written after the note's text row. A failure while
                        // writing them aborts the whole export through the same catch block.
                        writeNoteImages(exports.get(i), subDir)
                        taskContext.setProgress(i)
                    }
                    // Notes are marked only after every row and image has been written, and result
                    // is set to the file only on success, so a failed export leaves result at its
                    // previous value.
                    GeocachingUtils.setFieldNotesLogged(exports, false)
                    result = txtFile

                } catch (ex: Exception) {
                    Logger.e("doInBackground($exports)", ex)
                    val ei = ErrorInfo(-1)
                    ei.exception = ex
                    Toaster.showMessage(ei)

                } finally {
                    bufferedOutputStream?.closeQuietly2()
                }
            }
        }
    }

    /**
     * Type 5 reports false here; every other code uses the inherited behaviour.
     */
    override fun isSpecial(): Boolean =
        when (type) {
            5 -> false
            else -> super.isSpecial()
        }

    /**
     * For type 5, result holds the label text rather than a computed outcome.
     */
    override fun getLabel(): CharSequence? =
        when (type) {
            5 -> result as CharSequence?
            else -> super.getLabel()
        }

    /**
     * For type 6, arg is a list. The task is selectable only with fewer than two entries, and its
     * priority below equals the list size.
     */
    override fun isSelectable(): Boolean =
        when (type) {
            6 -> (arg as ArrayList<Any>).size < 2
            else -> super.isSelectable()
        }

    override fun getPriority(): Int =
        when (type) {
            6 -> (arg as ArrayList<Any>).size
            else -> super.getPriority()
        }

    /**
     * Consumes what visit left in result. Types 0, 1, 2, 3 and 4 each have their own branch, type
     * 5 does nothing, and every other code is treated as a finished field-note export.
     */
    override fun finish() {
        when (type) {
            0 -> {
                (arg as Runnable?)?.run()
                // An optional Runnable passed in arg runs first, then a RefreshEvent is posted on
                // the default EventBus.
                org.greenrobot.eventbus.EventBus.getDefault().post(RefreshEvent())
            }

            1 -> {
                val fragment = arg as NearestPointsFragment
                // The UI is updated only while the fragment is added, resumed and still points to
                // this task as its loader, so results from a superseded search are dropped.
                if (fragment.isAdded && fragment.lifecycleEvent === ViewLifecycleEvent.ON_RESUME && fragment.loader != null && fragment.loader === this) {
                    if ((result as ArrayList<*>).isEmpty()) {
                        val switcher = fragment.loadingSwitcher
                        switcher.showIllustration(
                            R.drawable.ill_empty,
                            AnnotatedText(R.string.nearest_points_nothing_nearby),
                            AnnotatedText(
                                R.string.nearest_points_nothing_nearby_desc_X,
                                AnnotatedText(ResourceImage(R.drawable.ic_filter))
                            )
                        )
                    } else {
                        // The list builder gets an ActionHandler bound to this task and is
                        // configured on the fragment's RecyclerView.
                        val nearestPointsAdapter = ListBuilder(fragment.activity!!, ActionHandler(this, 15))
                        val rvDate = fragment.rvData
                        nearestPointsAdapter.configure(rvDate)
                        val switcher = fragment.loadingSwitcher
                        switcher.postLoadingVisibility(true)
                    }
                }
            }

            2 -> {
                StoreItemDetailFragment.updateFromQueue(result as StoreItemDetailFragment)
            }

            5 -> {}
            3 -> {
                // A null list means visit found a different screen current, and nothing is
                // updated.
                val tracks = result as ArrayList<Track>?
                if (tracks != null) {
                    val customTrackStatsContainer = arg as TrackStatsDialogFragment
                    customTrackStatsContainer.pendingItems = tracks
                    // The per-track statistics are combined into one TrackStats, which then drives
                    // every dashboard item through the refresher registered for that item's type.
                    val stats = TrackStats()
                    val size = customTrackStatsContainer.pendingItems.size
                    for (i in 0 until size) {
                        stats.d((customTrackStatsContainer.pendingItems[i] as Track).L0)
                    }
                    val container = customTrackStatsContainer.dashboardContainer
                    val info = TrackInfo(null, null, stats, false, 11)
                    val itemCount = container.itemCount
                    for (i in 0 until itemCount) {
                        // Items that are not DashboardItemBasicView, or whose type has no
                        // refresher, are skipped.
                        val view = container.getItem(i) as? DashboardItemBasicView
                        if (view != null) {
                            RefreshRegistry.getRefresher(container.getItemType(i))?.invoke(view, info)
                        }
                    }
                    customTrackStatsContainer.loadingView.postLoadingVisibility(false)
                }
            }

            4 -> LocusUtils.mapState.refresh()

            else -> {
                // No dialog or share happens when there is no current activity, when the export
                // failed and left result null, or when the file has no parent.
                val activity = AppContextHolder.currentActivity ?: return
                val storageFile = result as StorageFile?

                if (storageFile == null || storageFile.getParent() == null) return
                (storageFile.getParent()?.listFiles(null) ?: emptyList()).size
                // Before Android 11, or when external storage is not limited, an info dialog shows
                // the path with share and close buttons. Otherwise a toast is shown and the share
                // starts at once.
                if (!AndroidVersion.isAndroid11 || !RootDirHelper.isExternalStorageLimited()) {
                    val dialog = DialogBuilder(activity, DialogType.INFO)
                    val message = ResourceUtils.getStringFormat(arrayOf(storageFile.getPath2()), R.string.field_notes_exported_to_X)
                    dialog.message = message
                    val nonsense = DashboardActionListener(2, activity, storageFile)
                    dialog.positiveTextRes = R.string.share
                    dialog.positiveListener = nonsense
                    val bck = CompositeCallback(23)
                    dialog.negativeTextRes = R.string.close
                    dialog.negativeListener = bck
                    DialogBuilder.postPositiveAction(dialog)
                } else {
                    Toaster.showShort(R.string.process_successful)
                    IntentHelper.shareItem(activity, storageFile)
                }
            }
        }
    }

    /**
     * Type 5 only sets the inherited stopped flag instead of running the base stop logic.
     */
    override fun stop() {
        when (type) {
            5 -> stopped = true
            else -> super.stop()
        }
    }

    private fun clearState() {
    }

    /**
     * Builds a nearest-points task: result starts as an empty list for visit to fill, and the
     * fragment goes in arg for finish.
     */
    constructor(nearestPoints: NearestPointsFragment) : this(1, arrayListOf<Point>(), nearestPoints)

    /**
     * Builds a task of any type with result starting as null.
     */
    constructor(arg: Any?, type: Int) : this(type, null, arg)

    companion object {

        @JvmStatic
        fun writeNoteImages(note: FieldNote, subDir: StorageFile) {
            var ba: ByteArray
            var bufferedOutputStream: OutputStream? = null
            try {
                for (i in 0 until note.Z.size) {
                    val img: FieldNoteImage = note.Z[i] as FieldNoteImage
                    val fni = fieldnotes.getFieldNoteImage(img.a)
                    if (fni == null || fni.e == null) continue

                    ba = fni.e!!
                    val imgFile: StorageFile = subDir.createFile2("application/octet-stream", "${note.b}, img ${i + 1}.jpeg")!!
                    bufferedOutputStream = StorageFile.openOutput(imgFile, AppContextHolder.app, false)!!
                    bufferedOutputStream.write(ba)
                    // The stream is closed and cleared after each image, so finally closes only a
                    // stream left open by a failed write.
                    bufferedOutputStream.closeQuietly2()
                    bufferedOutputStream = null
                }
            } finally {
                bufferedOutputStream?.closeQuietly2()
            }
        }
    }
}
