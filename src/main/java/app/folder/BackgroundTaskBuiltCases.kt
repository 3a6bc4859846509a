@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.folder

// The kinds of BackgroundTask that sites of the program build (0, 2, 4, 7, 9, 11, 13, 16, 17, 21,
// 22, 26 and the default, which ValidatedStateHolder builds as 29), with their lines as the first
// commit wrote them in BackgroundTask.kt. That file keeps all its kinds in class
// BackgroundTaskUnbuiltCases, which stays out of the build: the other kinds are built by no site,
// and many of the names they use are declared nowhere.

import android.graphics.BitmapFactory
import androidx.car.app.ScreenManager
import app.sound.AudioRecordingDialog as AudioRecordFragment
import app.file.StorageFile
import app.file.FileUtils as StorageFileUtils
import app.backup2.MainDataBackupItem
import app.backup4.backupDataSync2
import app.auto.screens.BaseMapScreen
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.geocaching.data.network.model.GcUserDataDto
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.kmp.logger.Logger as KmpLogger
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.maps.services.Type
import app.form.CoroutineLaunchers
import app.form.ValidatedStateHolder
import app.form.UiStateHolder as ScreenEvents
import app.core3.ContactPickerFragment
import app.locus.util2.LocusUtils
import app.locus.util2.DateFormats
import app.cache.GeoDataCache
import app.items.ItemsEvent
import app.about.UpdateCheckViewModel
import app.util.AppUtils
import app.error.ErrorInfo as AppError
import app.errors.CodedException
import app.files2.FileUtils
import app.actions6.DeleteFolderViewModel
import folderstyle.RefreshFolderStyleTask
import app.folder.FolderEditModel
import app.geocache5.NoteUploadViewModel
import geo.GeoMath
import geocaching.auth.GeocachingErrorHandler
import app.tracks.TrackGuideTask
import app.tracks.StartGuideAction
import app.importer.FileImporter
import app.mapimport.DisplayMode as ImportCopy
import app.mapimport.ViewMode
import app.overlay.RemoteImageOverlay
import app.map.action.MapContent
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Track
import app.icons.CustomFileFilter
import app.crashreport2.ReportSummary
import app.ui4.ViewUtils
import brisaria.BrisariaParser
import app.provider.MapProviderManager
import weltatra.android.locus.R
import app.toast.Toaster
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.optimize.OptimizeDone
import app.optimize.OptimizeFailed
import app.optimize.OptimizeRunning
import app.osm.OsmNotesLayer
import app.notify2.StopWatch
import app.locus.background.PaidStorage
import app.settings.AppSettings as PremiumState
import app.resource.FileItem
import app.resource.BackupError as TaskFailure
import app.resource.BackupResult as TaskResult
import app.resource.BackupSuccess as TaskSuccess
import route.ViaPoints
import sqltools.SqlTables
import app.locus.rootdir.RootDir
import app.auth3.StoreServerUtils as StoreClient
import app.auth3.UpdatesRequest as StoreItemsRequest
import app.auth3.StoreRequest
import app.store.ResultListener as StoreResultCallback
import app.store.ui2.StoreViewModel
import app.storeupdate.StoreUpdatesViewModel as StoreListVm
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils as Strings
import app.dbsync.SyncViewModel
import dbsync.SyncSupport
import app.storeupdate.StoreItemHelper as StoreItemMapper
import app.dispatch9.DisplayMode
import app.dispatch9.getPurchaseStatus
import app.ui6.AnnotatedText
import app.track4.TrackUtils2
import config.ConfigFactory
import app.compass.calibration.DeviceUtils
import globalservice.worker.WorkerRegistry
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

/**
 * Coroutine body that runs one of several background tasks on [arg]; [stateIndex] selects the task.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
class BackgroundTask(
    val arg: Any?,
    completion: Continuation<Any?>?,
    val stateIndex: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Builds a fresh instance with the same arg and stateIndex. The value passed in is ignored, so
     * every run works only on arg.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        BackgroundTask(arg, completion as Continuation<Any?>, stateIndex)

    /**
     * Starts the body at once by resuming it with a successful Unit. Tasks not listed below drop
     * whatever the body returns.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val taskResult = (create(receiver, completion as Continuation<*>) as BackgroundTask)
            .invokeSuspend(Result.success(Unit))
        // only these tasks hand their result back to the caller
        return when (stateIndex) {
            8, 19, 24, 25, 28 -> taskResult
            else -> Unit
        }
    }

    /**
     * Each branch calls result.getOrThrow() first, so a failure passed in on resume is rethrown
     * before any work is done.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (stateIndex) {

            0 -> {
                result.getOrThrow()

                val f = arg as FolderEditModel

                val lineStyleFlow = f.styleLine
                val parentStyleFlow = f.useParentLineStyle
                val orig = f.folder

                val newName = f.titleState.currentValue as String? ?: orig.name
                // A root folder (null parentId) stays a root folder whatever the parent picker
                // shows. Other folders take the picked parent's id.
                val newParentId = if (orig.parentId == null) {
                    null
                } else {
                    f.parentFolder.value.id
                }
                val dateModification = LocusUtils.getNetworkTime()
                val isParentStyle = parentStyleFlow.value
                val lineStyle = lineStyleFlow.value
                val circleColor = f.pointCirclesColor.value
                val circlesVisible = f.drawPointCircles.value
                val circleRadius = f.pointCirclesRadius.currentValue as Float?
                val px = orig.copy(
                    name = newName,
                    icon = f.iconState.value ?: orig.icon,
                    parentId = newParentId,
                    timeUpdated = dateModification,
                    useParentLineStyle = isParentStyle == true,
                    styleLine = lineStyle,
                    labelsModePoints = f.labelsModePoints.value,
                    labelsModeTracks = f.labelsModeTracks.value,
                    drawPointCircles = circlesVisible == true,
                    pointCirclesColor = circleColor,
                    pointCirclesRadius = circleRadius ?: orig.pointCirclesRadius,
                    pointCirclesUnits = f.pointCirclesUnits.value,
                )

                // the saved folder's id
                val req = f.repository.upsertFolder(px)
                // Line styles are compared by their byte content, because two style objects with
                // equal bytes are not the same reference. The refresh task gets this flag together
                // with the save request.
                val styleChanged = orig.useParentLineStyle != parentStyleFlow.value ||
                        !Arrays.equals(orig.styleLine.asBytes, lineStyleFlow.value.asBytes)
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, kotlinx.coroutines.Dispatchers.Default, RefreshFolderStyleTask(req, styleChanged, null))
                // Called only after the save request and the style refresh have been handed off.
                f.onFolderSaved()
                Unit
            }

            2 -> {
                result.getOrThrow()
                (arg as ContactPickerFragment).viewModel.contentResolver.value =
                    (arg as ContactPickerFragment).requireContext().applicationContext.contentResolver
                Unit
            }

            4 -> {
                result.getOrThrow()
                val vm = arg as StartGuideAction
                val newTrack = vm.track
                val navType = vm.config

                val trackLogLog = StopWatch("StartTrackGuideWorker", null, null, 6)
                trackLogLog.startTime = System.currentTimeMillis()

                // The first commit first rotates a closed track so that it starts at the requested
                // point (when isEnabled is set and priority > 0), and computes a route for the
                // guide type's transport mode when the track has no real maneuvers. Both sites of
                // this program build the worker with isEnabled false and priority -1, and its
                // NavigationType holds no transport mode, so neither step runs here; their lines
                // stay in BackgroundTask.kt.

                val startIndex = vm.priority
                // The start point is read from the track before any route is built. Later it is
                // looked up by location, because an index into the track need not match an index
                // into the built route. A negative startIndex means no repositioning.
                val startLocation: Location? = if (startIndex >= 0) newTrack.getPoint(startIndex) else null
                when (navType.ordinal) {
                    // Only the first five guide types are handled; any other ordinal throws.
                    0, 1, 2, 3, 4 -> {
                        // The track is guided as it is, shown through its own map item (the
                        // first commit passes the guide type's centerMap here, a flag this
                        // program's NavigationType does not have).
                        val action = TrackGuideTask(newTrack, navType, false, false)
                        // Starting guidance is posted to the main thread with no delay.
                        ViewUtils.runOnMainThreadDelayed(0L, action)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                // move the active route to the start point
                val tracker = vm.job
                // Repositioning runs only while the guidance job is active and a matching point
                // was found.
                if (tracker != null && tracker.isActive) {
                    val route = LocusUtils.getCache().getCurrentNavigation()
                    if (route != null && startLocation != null) {
                        val index = indexOfLocation(route.locations, startLocation, 0)
                        if (index >= 0) {
                            // The announced and passed markers are reset and the cached state is
                            // cleared. Without this, progress made before the jump could suppress
                            // or repeat instructions from the new index.
                            route.lastTargetIndex = -1
                            route.targetIndex = -1
                            route.currentIndex = index
                            route.lastStatsIndex = null
                            val rec = route.getCurrentLocation()
                            route.initializeTarget(index, index, rec)
                            LocusUtils.getCache().updateGuidance(rec)
                        }
                    }
                }

                trackLogLog.stop(null)
                WorkerRegistry.removeWorker(vm)
                Unit
            }

            7 -> {
                result.getOrThrow()
                val category = LogCategory.CORE
                // The guard skips building the tag and message when debug output is below the
                // category's minimum level.
                if (category.minPriority.value <= 3) {
                    (KmpLogger.instance ?: LoggerDefault)
                        .debug(KmpLogger.buildTag(category, null), "initialization started", null)
                }

                val vm = arg as UpdateCheckViewModel
                vm.rootDir = RootDir(File(LocusUtils.rootPath))
                // The tree is scanned before its size is computed.
                vm.rootDir.stats.value
                vm.rootDir.totalSize

                // Each pair holds the item count and then the schema version.
                val dbIds = Pair(
                    ConfigFactory.getPointsDatabase().getItemCount(),
                    ConfigFactory.getPointsDatabase().itemsVisibility.itemIds.size
                )
                vm.dbPointsItemsSize = dbIds

                val tracksDbIds = Pair(
                    app.util7.AppUtils.getTracksDatabase().getItemCount(),
                    app.util7.AppUtils.getTracksDatabase().itemsVisibility.itemIds.size
                )
                vm.dbTracksItemsSize = tracksDbIds

                if (category.minPriority.value <= 3) {
                    (KmpLogger.instance ?: LoggerDefault)
                        .debug(KmpLogger.buildTag(category, null), "initialization finished", null)
                }

                // Loading is cleared only after both database infos are set.
                vm.loading.value = false
                Unit
            }

            9 -> {
                result.getOrThrow()
                try {
                    val link = (arg as RemoteImageOverlay).source
                    if (link != null) {
                        val response = link.icon.buildUrl()
                        if (response != null) {
                            val data = RemoteImageOverlay.loadBytes(response)
                            // The header takes the first 100 bytes, so bodies of 100 bytes or less
                            // are not saved or imported.
                            if (data != null && data.size > 100) {
                                // tell KML from KMZ by the file header
                                val header = String(data, 0, 100, Charsets.UTF_8).trim()
                                    .lowercase(Locale.ROOT)
                                // Text that does not begin with an XML declaration or a kml tag is
                                // treated as zipped KMZ. Trimming and lowercasing let a leading
                                // blank or "<?XML" still count as KML.
                                val extension =
                                    if (!header.startsWith("<?xml", false) && !header.startsWith("<kml ", false)) {
                                        ".kmz"
                                    } else {
                                        ".kml"
                                    }
                                // Without a root directory there is no place to keep the file.
                                val dir = networkLinksDirectory() ?: return Unit
                                // The file name comes from the link name, so every refresh of the
                                // same link writes the same path.
                                val path = File(dir, FileUtils.sanitizeFileName(link.getName() ?: "") + extension).absolutePath
                                FileUtils.saveBytes3(data, File(path), false)
                                // The file is imported for viewing only, and no copy is made.
                                FileImporter.importFileWithStyle(path, ImportCopy.NO, true, ViewMode.ONLY_VIEW)
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine stops instead of being logged as a
                    // refresh failure.
                    throw e
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        (KmpLogger.instance ?: LoggerDefault).error(
                            KmpLogger.buildTag(category, null),
                            "refreshData(), failed to refresh network link", e
                        )
                    }
                }
                Unit
            }

            11 -> {
                result.getOrThrow()
                val vm = arg as DeleteFolderViewModel
                val folders = vm.folderRepository
                // The selection keeps the folders in BaseUpdateViewModel's pointIds (processPoints
                // deletes them as folder trees) and the single points in its waypointIds.
                val folderIds = vm.pointIds
                // Folders that no longer exist add 0 to the total.
                var pointsCount = 0
                for (id in folderIds) {
                    val folder = folders.getFolder(id) ?: continue
                    pointsCount += vm.pointRepository.itemsCounter.countFor(folder.id)
                }
                vm.itemsCount.value = pointsCount

                // A named confirmation is built only when exactly one folder and no single points
                // or tracks are being deleted.
                if (folderIds.size == 1 && vm.waypointIds.isEmpty() && vm.trackIds.isEmpty()) {
                    val onlyFolder = folders.getFolder(folderIds.first()) ?: return Unit
                    if (vm.pointRepository.itemsCounter.countFor(onlyFolder.id) <= 0) {
                        app.util7.AppUtils.getTracksDatabase().itemsCounter.countFor(onlyFolder.id)
                    }
                    vm.contentText = AnnotatedText(
                        R.string.delete_X_question,
                        arrayOf(AnnotatedText("'" + onlyFolder.nameForUi + "'", null, 0L, 0L, null, 254)),
                        0L,
                        252
                    )
                }
                Unit
            }

            13 -> {
                result.getOrThrow()
                val recorder = (arg as AudioRecordFragment).createViewModel()
                val mediaRecorder = recorder.mediaRecorder
                // The configured flag makes setup run once. MediaRecorder needs the source, then
                // the output format, then the encoder and its settings, then the output file, all
                // before prepare(). start() is valid only after prepare().
                if (!recorder.configured) {
                    recorder.configured = true
                    mediaRecorder.setAudioSource(1)
                    mediaRecorder.setOutputFormat(2)
                    mediaRecorder.setAudioEncoder(3)
                    // 96000 bit/s is 96 kbit/s; 44100 Hz is 44.1 kHz.
                    mediaRecorder.setAudioEncodingBitRate(96000)
                    mediaRecorder.setAudioSamplingRate(44100)
                    mediaRecorder.setOutputFile(recorder.outputFile)
                    // Compared with true, so a missing or non-Boolean value does not start
                    // recording.
                    if (recorder.savedState.get<Any>("auto_start") == true) {
                        mediaRecorder.prepare()
                        mediaRecorder.start()
                        recorder.isRecording.value = true
                    }
                }
                Unit
            }

            16 -> {
                result.getOrThrow()
                (arg as BaseMapScreen).requestRefresh()
                Unit
            }

            17 -> {
                result.getOrThrow()
                val timestamp = DateFormats.fileTimestamp.format(Date(System.currentTimeMillis()))
                // If the app name cannot be read, "App" is used, so a backup name is still
                // produced.
                val appName = try {
                    Strings.getStringRes(R.string._app_name)
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        (KmpLogger.instance ?: LoggerDefault)
                            .error(KmpLogger.buildTag(category, null), "appName", e)
                    }
                    "App"
                }
                // Spaces become underscores. An app name "My App" gives
                // "<timestamp>_My_App_before_sync".
                val backupName = timestamp + "_" + appName.replace(" ", "_", false) + "_before_sync"
                val backupResult = backupDataSync2(backupName, listOf(MainDataBackupItem()), false, null)
                val vm_loc = arg as SyncViewModel
                if (backupResult is TaskFailure) {
                    ScreenEvents.setError(vm_loc.stateHolder, backupResult.error)
                } else {
                    var failure: Exception? = null
                    // use() closes the stream even when writing throws. Any failure keeps local
                    // data untouched and reports an error instead.
                    try {
                        val file = (backupResult as TaskSuccess).value as StorageFile
                        FileOutputStream(
                            File(
                                LocusUtils.rootPath,
                                "data/database/" + file.name
                            )
                        ).use { writer ->
                            StorageFileUtils.copyFile2(file, writer, null)
                        }
                    } catch (e: Exception) {
                        failure = e
                    }

                    // Local data is wiped only after the backup file has been written. The
                    // in-memory cache is cleared and reloaded, the tables are emptied, and each
                    // database is reopened before listeners are told and sync starts.
                    if (failure == null) {
                        // backup is in place, wipe local data and start a fresh sync
                        SyncSupport.startSync()
                        val source = AppUtils.repo
                        // the cached databases are closed, so their next use opens the emptied files
                        GeoDataCache.reload()
                        val stopsDb = ConfigFactory.getPointsDatabase()
                        SqlTables.clear(stopsDb.database, arrayOf("waypoints", "items_deleted"))
                        stopsDb.resetCounters()
                        val tracksDb = app.util7.AppUtils.getTracksDatabase()
                        SqlTables.clear(tracksDb.database, arrayOf("tracks", "locations", "items_deleted"))
                        tracksDb.resetCounters()
                        org.greenrobot.eventbus.EventBus.getDefault().post(ItemsEvent())
                        SyncViewModel.startDbSyncWithDefaults(vm_loc, 0L, 1)
                        // Returns early so the error path below runs only when writing failed.
                        return Unit
                    }

                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        (KmpLogger.instance ?: LoggerDefault)
                            .error(KmpLogger.buildTag(category, null), "clearDataAndSync()", failure)
                    }
                    val error = AppError(14106, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4)
                    error.message = "T:Unable to move backup to correct dir"
                    error.details = ""
                    error.exception = null
                    ScreenEvents.setError(vm_loc.stateHolder, error)
                }
                Unit
            }

            21 -> {
                val vm = arg as StoreListVm
                val events = vm.updatesState
                result.getOrThrow()
                val responseRef = Ref.ObjectRef<Any?>()
                // Preset to a failure so a callback that never writes still yields a TaskFailure
                // rather than null.
                responseRef.element = TaskFailure(AppError(-1, null, null, 6))
                StoreClient.sendRequest(StoreItemsRequest(), StoreResultCallback(responseRef, 2))
                val response = responseRef.element as TaskResult
                when (response) {
                    is TaskSuccess -> {
                        val items = StoreItemMapper.findItemsOnDevice(response.value as List<*>)
                        // All mapped items are emitted. Only those that pass the filter are kept
                        // as visible. Every item must be a StoreDataItem, or the cast throws.
                        events.setSuccess(items)
                        val visibleItems = ArrayList<Any?>()
                        for (item in items) {
                            // from its callers: the purchased items are those already paid for in their
                            // active version (or free, or under an active subscription)
                            val paid = getPurchaseStatus(item as StoreDataItem)
                            if (paid == DisplayMode.PURCHASE_ACTIVE_PAID || paid == DisplayMode.PURCHASE_ACTIVE_FREE || paid == DisplayMode.SUBSCRIPTION_ACTIVE) {
                                visibleItems.add(item)
                            }
                        }
                        vm.purchasedItems.value = visibleItems
                    }

                    is TaskFailure -> ScreenEvents.setError(events, response.error)

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            22 -> {
                result.getOrThrow()
                val handler = arg as androidx.work.impl.model.WorkSpec
                androidx.work.Logger.get()
                Objects.toString(handler)
                Unit
            }

            26 -> {
                result.getOrThrow()
                val vm = arg as NoteUploadViewModel
                val dataSource = vm.localProgress
                val user = GcUserDataDto(
                    vm.localNotes
                )
                val request = GeocachingErrorHandler.getApi().updateNotes(vm.geocacheCode, user)
                val response = try {
                    request.execute()
                } catch (e: java.io.IOException) {
                    // no connection or no answer: the progress shows the network error
                    ScreenEvents.setError(dataSource, app.net2.HttpUtils.httpResultFromException(e))
                    return Unit
                }
                // The saved note changes only after the server accepts it. Users without premium
                // get a notice; premium users get an empty message.
                if (response.raw().isSuccessful) {
                    vm.savedNote = vm.localNotes
                    vm.refresh()

                    if (!PremiumState.isPremiumActive()) {
                        val resourceString = Strings.getStringRes(R.string.notes_are_visible_only_for_premium)
                        dataSource.setSuccess(resourceString)
                    } else {
                        dataSource.setSuccess("")
                    }
                } else {
                    val error = GeocachingErrorHandler.createFailedResult(response, "")
                    ScreenEvents.setError(dataSource, error)
                }
                Unit
            }

            1, 3, 5, 6, 8, 10, 12, 14, 15, 18, 19, 20, 23, 24, 25, 27, 28 ->
                throw IllegalStateException("case $stateIndex not written")

            else -> {
                // Every other stateIndex clears the current dialog.
                result.getOrThrow()
                (arg as ValidatedStateHolder).validity.value = null
                Unit
            }
        }
    }
}

/**
 * The flow of the content resolver that the contact search runs on: LocationPickerViewModel
 * combines it with the query (PresenceSourceSuspend kind 3 pairs them as resolver and text), and
 * SuspendAction kind 26 queries the contacts through it. It starts empty until kind 2 sets it.
 */
@Suppress("UNCHECKED_CAST")
private val app.core3.LocationPickerViewModel.contentResolver: kotlinx.coroutines.flow.MutableStateFlow<Any?>
    get() = selectedLocation as kotlinx.coroutines.flow.MutableStateFlow<Any?>

/**
 * The note that the geocaching server holds for the cache (the view model's external notes):
 * after kind 26 has uploaded the local note, the server holds that text.
 */
private var NoteUploadViewModel.savedNote: String
    get() = externalNotes
    set(value) {
        externalNotes = value
    }

/**
 * Stores both notes and tells the app that they changed, as AutoCoroutine kind 15 does once it
 * has the server's note.
 */
private fun NoteUploadViewModel.refresh() = saveNotes2()

/**
 * Where kind 9 keeps the files that KML network links download: "networkLinks/" in the app's
 * cache directory (BaseApplication.getPrimaryDirectory, which is kept out of media scans). Each
 * link writes one file named after it there, overwritten on every refresh. Null while the app has
 * no root directory.
 */
private fun networkLinksDirectory(): File? {
    val cache = AppContextHolder.app.getPrimaryDirectory() ?: return null
    val dir = File(cache, "networkLinks/")
    dir.mkdirs()
    return dir
}

/**
 * The index of the first of [locations], from [from] on, that lies at [location]'s latitude and
 * longitude; -1 when none does. Kind 4 looks the requested start point up this way in the route
 * that guidance built, because an index into the track need not match one into the route.
 */
private fun indexOfLocation(locations: List<Location>, location: Location, from: Int): Int {
    for (i in from until locations.size) {
        val candidate = locations[i]
        if (candidate.latitude == location.latitude && candidate.longitude == location.longitude) {
            return i
        }
    }
    return -1
}
