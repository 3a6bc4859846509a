/*
 * Runs one of many background jobs against a single argument, with stateIndex choosing the job and
 * the type the argument is cast to. The jobs cover folder and filter editing, starting guidance,
 * store requests, refreshing network links, backups made before sync or optimization, note and
 * image queries, and small view-model resets. invoke gets a fresh instance from create and drives
 * invokeSuspend once with a successful Unit result. Every branch calls getOrThrow on that result
 * before its main work, so an incoming failure is rethrown. Most branches write into the
 * argument's state flows or emit events, while a few branches return a value to the caller.
 */
package app.folder

import android.graphics.BitmapFactory
import androidx.car.app.ScreenManager
import audio.AudioRecordFragment
import backupfiles.BackupArchive
import backupfiles.BackupWriter
import backupitems.GeoDataBackupItem
import backups.BackupManager
import car.CarMapController
import car.CarMapScreen
import carsession.CarScreenRefresher
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpRequests
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpResponses
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.getFolder
import com.dradenia.android.library.dbData.domain.model.getParent
import com.dradenia.android.library.geocaching.data.network.model.GcUserDataDto
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.kmp.logger.Logger as KmpLogger
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.maps.services.Type
import common.AppScope
import common.DialogState
import common.ScreenEvents
import content.ContentPickerFragment
import core.AppCore
import app.locus.util2.DateFormats
import data.GeoDataCache
import data.GeoDataRepository
import database.DatabaseEvents
import dbinfo.DatabaseInfoVm
import di.Repositories
import dirs.AppDir
import errors.AppError
import failures.LoadException
import fileio.FileUtils
import filter.FilterEditVm
import folderitems.FolderItemsSource
import folders.FolderDeleteVm
import folders.FolderDetailVm
import folderstyle.RefreshFolderStyleTask
import gcnotes.CacheNoteVm
import geo.GeoMath
import geocaching.GcApi
import guidance.StartGuidanceAction
import guidance.StartGuidanceTask
import images.ImageUtils
import app.importer.FileImporter
import importoptions.ImportCopy
import importoptions.ImportMode
import kmllayers.KmlLayer
import kmllayers.MapViews
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Track
import logfiles.LogFileFilter
import logs.LogsSummary
import logs.LogsVm
import mainthread.MainThread
import mapcache.CacheDirs
import brisaria.BrisariaParser
import mapservices.MapServiceItem
import mapservices.MapServiceSources
import weltatra.android.locus.R
import modes.GuideModes
import notify.Toasts
import okhttp3.HttpUrl.Companion.toHttpUrl
import optimize.OptimizeDone
import app.optimize.OptimizeFailed
import app.optimize.OptimizeRunning
import optimize.OptimizeVm
import osmnotes.NotesGpxHandler
import parseopts.ParseOptions
import perf.WorkTimer
import picker.PickerVm
import pointextras.PointExtras
import prefs.Preferences
import premium.PremiumState
import registry.Providers
import results.NoResponse
import results.RequestResult
import results.TaskFailure
import results.TaskResult
import results.TaskSuccess
import route.ViaPoints
import routeextras.ViaPointsReader
import routeextras.ViaPointsWriter
import routing.RouteBuilder
import routing.TransportMode
import selection.SelectionVm
import services.AppServices
import sessions.SessionHolder
import sqltools.SqlTables
import storage.DirectoryInfo
import storeapi.StoreClient
import storeapi.StoreItemsRequest
import app.auth3.StoreRequest
import storecallback.StoreResultCallback
import storedetail.StoreDetailVm
import storefilter.StoreItemFilter
import storelist.StoreItemMapper
import storelist.StoreListVm
import support.AppContext
import support.Numbers
import support.Strings
import sync.SyncVm
import syncstate.SyncFlags
import texts.TextSpec
import textutils.FileNames
import trackcopy.TrackCopies
import trackgeometry.TrackGeometry
import updates.UpdateChecker
import waypoints.WaypointsStore
import wms.WmsServices
import workers.GuidanceWorkers
import xmlparse.GpxReader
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
class BackgroundTaskUnbuiltCases(
    val arg: Any?,
    completion: Continuation<Any?>?,
    val stateIndex: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Builds a new instance with this arg and stateIndex and the given completion, so each invoke
     * starts from a fresh coroutine object.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        BackgroundTask(arg, completion as Continuation<Any?>, stateIndex)

    /**
     * The chosen job runs on the calling thread until invokeSuspend returns, because invokeSuspend
     * is called directly with Result.success(Unit).
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val taskResult = (create(receiver, completion as Continuation<*>) as BackgroundTask)
            .invokeSuspend(Result.success(Unit))
        // only these tasks hand their result back to the caller
        return when (stateIndex) {
            // Branch 8 gives a RequestResult or NoResponse, 19 a bitmap and rotation pair, 24 a
            // notes list, 25 a LogsSummary and 28 a parsed image list or an empty list; every
            // other index yields Unit.
            8, 19, 24, 25, 28 -> taskResult
            else -> Unit
        }
    }

    /**
     * Any index outside 0 to 28 falls to the last branch. arg is cast to the type each branch
     * expects, so a mismatched argument fails with ClassCastException.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (stateIndex) {

            0 -> {
                result.getOrThrow()

                val f = arg as FolderEditVm

                val lineStyleFlow = f.lineStyle
                val parentStyleFlow = f.useParentLineStyle
                val orig = f.folder

                // The folder is built by copying the loaded folder, so fields not listed keep
                // their stored values. When the name input has no valid value, the stored name is
                // kept.
                val newName = f.nameInput.validValue() ?: orig.name
                val newDescription = f.description.value
                // A folder without a parent stays at top level. Only a folder that already had a
                // parent takes the parent chosen in the form.
                val newParentId = if (orig.parentId == null) {
                    null
                } else {
                    f.parentFolder.value.id
                }
                val dateModification = AppCore.currentTime()
                val isParentStyle = parentStyleFlow.value
                val lineStyle = lineStyleFlow.value
                val circleColor = f.circleColor.value
                val circleFillColor = f.circleFillColor.value
                val circlesVisible = f.circlesVisible.value
                val circleLineWidth = f.circleLineWidth.value
                // A radius input with no valid value falls back to the folder's stored
                // pointCirclesRadius.
                val circleRadius = f.circleRadiusInput.validValue()
                val px = orig.copy(
                    name = newName,
                    description = newDescription,
                    parentId = newParentId,
                    timeUpdated = dateModification,
                    useParentLineStyle = isParentStyle,
                    styleLine = lineStyle,
                    pointCirclesColor = circleColor,
                    pointCirclesFillColor = circleFillColor,
                    pointCirclesVisible = circlesVisible,
                    pointCirclesLineWidth = circleLineWidth,
                    pointCirclesRadius = circleRadius ?: orig.pointCirclesRadius,
                    pointCirclesStyle = f.circleStyle.value,
                )

                val req = GeoDataRepository.saveFolder(f.repository, px)
                // Byte arrays are compared with Arrays.equals because == on arrays compares
                // identity. styleChanged is true when either the inherit flag or the line style's
                // bytes differ, so toggling useParentLineStyle alone is enough.
                val styleChanged = orig.useParentLineStyle != parentStyleFlow.value ||
                        !Arrays.equals(orig.styleLine.asBytes, lineStyleFlow.value.asBytes)
                // The style refresh is launched on AppScope with the save result and the
                // styleChanged flag. onFolderSaved runs straight after, without waiting for that
                // refresh.
                AppScope.launchTask(un0.p0_2.a, RefreshFolderStyleTask(req, styleChanged, null))
                f.onFolderSaved()
                Unit
            }

            1 -> {
                result.getOrThrow()
                val vm = arg as FolderSelectVm
                vm.isLoading.value = true
                vm.foldersFlow = vm.folderSource.observeFolders()
                // remove both reads and deletes the saved starting id, so it is applied once. A
                // second run on the same saved state selects the root folder instead.
                val startingId = vm.savedState.remove<Long>("folderStartingId")
                if (startingId != null) {
                    val id = startingId.toLong()
                    // The parent of the requested folder is preferred, with the folder itself as
                    // fallback. When neither is in the hierarchy, rootFolderId is selected; for
                    // example, an id with no entry selects the root.
                    val target = vm.hierarchy().getParent(id) ?: vm.hierarchy().getFolder(id)
                    if (target != null) {
                        vm.selectFolder(target.folder.id)
                    } else {
                        val root = vm.rootFolderId.value
                        vm.selectFolder(root)
                    }
                } else {
                    val root = vm.rootFolderId.value
                    vm.selectFolder(root)
                }
                Unit
            }

            2 -> {
                // Gives the view model the ContentResolver of the application context rather than
                // the fragment's own context.
                result.getOrThrow()
                (arg as ContentPickerFragment).viewModel.contentResolver.value =
                    (arg as ContentPickerFragment).requireContext().applicationContext.contentResolver
                Unit
            }

            3 -> {
                result.getOrThrow()
                val vm = arg as StoreDetailVm
                vm.loadJob = null
                vm.needsReload = true
                vm.reload()
                Unit
            }

            4 -> {
                val noneMode = TransportMode.NONE
                result.getOrThrow()
                val vm = arg as StartGuidanceTask
                var newTrack = vm.track
                val navType = vm.guideType
                val addToFavs = vm.rotateToStart
                val skip = vm.startIndex

                // WorkTimer covers the whole guidance start. startTime is set here and finish runs
                // near the end, after the guidance action has been posted.
                val trackLogLog = WorkTimer("StartTrackGuideWorker", null, null, 6)
                trackLogLog.startTime = System.currentTimeMillis()

                // rotate a closed track so that it starts at the requested point
                if (addToFavs && skip > 0) {

                    var t: Track? = null

                    var pathUse = ViaPoints.EMPTY
                    if (TrackGeometry.isClosedLoop(newTrack)) {
                        // Worked example: n = 6 points p0..p5, where p5 equals p0, so end = 5, and
                        // skip = 2. The loops add p2, p3, p4 and then p0, p1, and the closing add
                        // appends p2, giving six points that start and end at p2.
                        val n = newTrack.points.size
                        val end = n - 1    // drop last, includes duplicated first item
                        val ctx = ViaPointsReader.read(newTrack)

                        // The points are replaced on a copy, so the track held by vm is left
                        // unchanged.
                        t = TrackCopies.copy(newTrack, true, 0L, 4)

                        val path = ArrayList<Location>(n)
                        for (i in skip until end) {
                            path.add(newTrack.points.get(i))
                        }
                        for (i in 0..<skip) {
                            path.add(newTrack.points.get(i))
                        }
                        // close path
                        path.add(newTrack.points.get(skip))

                        t.points = path

                        // Via points and waypoint indexes are rewritten through the same editor
                        // and stored together by commit, after the new point list is in place.
                        val pathLogger_skip = ViaPointsWriter.edit(t, null)
                        if (end > 0) {
                            // offset normalises skip into 0..end-1. Via indexes at or past end are
                            // dropped and the rest shifted: with end 5 and offset 2, index 4
                            // becomes 2 and index 0 becomes 3. The result is then deduplicated and
                            // sorted.
                            val offset = (skip % end + end) % end
                            val filteredIndexes = ctx.indexes.asIterable()
                                .mapNotNull { idx ->
                                    if (idx >= end) return@mapNotNull null
                                    (idx - offset + end) % end
                                }
                                .filter { it >= 0 }
                                .distinct()
                                .sorted()

                            // If no via index survives, ViaPoints.EMPTY is written.
                            if (filteredIndexes.isNotEmpty()) {
                                pathUse = ViaPoints(filteredIndexes.toIntArray())
                            }
                        }

                        pathLogger_skip.setViaPoints(pathUse)

                        // Waypoints tied to a route point are shifted the same way, and those with
                        // a negative index are left alone. With end 5 and skip 2, index 1 becomes
                        // (1 - 2 + 5) % 5 = 4, which is where p1 now sits.
                        for (point in t.waypoints) {
                            val idx = PointExtras.getRouteIndex(point)
                            if (idx < 0) continue
                            val newIdx = (idx - skip + end) % end
                            PointExtras.setRouteIndex(point, newIdx)
                        }
                        pathLogger_skip.commit()
                    }

                    // After a rotation the requested start is the first point, so startIndex is
                    // reset to 0 for the code below.
                    if (t != null) {
                        vm.startIndex = 0
                        newTrack = t
                    }
                }

                // check whether the route already carries real maneuvers
                val points = newTrack.waypoints
                var isManeuver = false
                if (points != null && !points.isEmpty()) {
                    // Only waypoints with a route index count. The five listed actions are treated
                    // as non-maneuvers, and the first other action sets isManeuver and ends the
                    // search.
                    search@ for (point in points) {
                        if (PointExtras.getRouteIndex(point) >= 0) {
                            val pointType = PointExtras.getRteAction(point)
                            if (pointType == PointRteAction.UNDEFINED
                                || pointType == PointRteAction.NO_MANEUVER
                                || pointType == PointRteAction.NO_MANEUVER_NAME_CHANGE
                                || pointType == PointRteAction.ENTER_STATE
                                || pointType == PointRteAction.PASS_PLACE
                            ) {
                                continue
                            }
                            isManeuver = true
                            break@search
                        }
                    }
                }

                val startIndex = vm.startIndex
                // startLocation is read from the track after any rotation. A negative startIndex
                // makes it null, which skips the repositioning step below.
                val startLocation: Location? = if (startIndex >= 0) newTrack.getPoint(startIndex) else null
                val centerMap = navType.centerMap
                // Only ordinals 0 to 4 are handled; any other guide type throws
                // NoWhenBranchMatchedException.
                when (navType.ordinal) {
                    0, 1, 2, 3, 4 -> {
                        val trackName = newTrack.name
                        val type = GuideModes.transportModeOf(navType)
                        // A route is built only when the track has no maneuvers and the guide type
                        // maps to a mode other than NONE. That path passes true for both flags,
                        // while the unchanged track is passed with false and the guide type's
                        // centerMap.
                        if (!isManeuver && type != noneMode) {
                            // compute a route for the selected transport mode
                            val addedTrack = RouteBuilder(newTrack, type).build(trackName)
                            val action = StartGuidanceAction(addedTrack, navType, true, true)
                            MainThread.post(0L, action)
                        } else {
                            val action = StartGuidanceAction(newTrack, navType, false, centerMap)
                            MainThread.post(0L, action)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                // move the active route to the start point
                val tracker = vm.guidanceJob
                // Repositioning runs only while guidanceJob is active and an active route exists.
                // indexOfLocation searches the route points for startLocation, and a negative
                // result leaves the route as it is.
                if (tracker != null && tracker.isActive) {
                    val route = AppCore.guidance().activeRoute()
                    if (route != null && startLocation != null) {
                        val index = TrackGeometry.indexOfLocation(route.points, startLocation, 0, 14)
                        if (index >= 0) {
                            // The announced and passed indexes are reset to -1 and the cached
                            // state is dropped, so progress restarts from the new index before
                            // that position's location is pushed to guidance.
                            route.lastAnnouncedIndex = -1
                            route.lastPassedIndex = -1
                            route.currentIndex = index
                            route.cachedState = null
                            val rec = route.currentLocation()
                            route.setPosition(index, index, rec)
                            AppCore.guidance().onLocationChanged(rec)
                        }
                    }
                }

                trackLogLog.finish(null)
                // onFinished is reached only after the timer has finished on the normal path.
                GuidanceWorkers.onFinished(vm)
                Unit
            }

            5 -> {
                result.getOrThrow()
                val vm = arg as FilterEditVm
                val sp = vm.savedState
                val dataSource = vm.repository
                val picked = vm.pickedFilterId
                // Order of choice: an explicitly picked id first, where an unknown id gives a new
                // DataFilter; then a saved "filterId"; then a new empty DataFilter.
                val newFilter = kotlin.run {
                    when {
                        picked != null -> {
                            val filter = dataSource.findFilter(picked) ?: DataFilter()
                            filter
                        }

                        sp.contains("filterId") -> {
                            val currId = (sp.get<Any>("filterId")!! as Number).toLong()
                            val loaded = dataSource.loadFilter(currId)
                                ?: when (currId) {
                                    1024L -> DataFilter(1024L)
                                    1025L -> DataFilter(1025L)
                                    else -> throw LoadException("Unable to load filter $currId", 13)
                                }
                            loaded
                        }

                        else -> DataFilter()
                    }
                }

                vm.editedFilter.update(newFilter)
                vm.filters.value = dataSource.getFilters()
                Unit
            }

            6 -> {
                result.getOrThrow()
                (arg as SelectionVm).selectedItem.value = null
                Unit
            }

            7 -> {
                result.getOrThrow()
                val category = LogCategory.DEFAULT
                // Debug lines are written only when the category's minimum level has priority 3 or
                // lower.
                if (category.minLevel.priority <= 3) {
                    (KmpLogger.current ?: LoggerDefault)
                        .logDebug(KmpLogger.tagFor(category, null), "initialization started", null)
                }

                val vm = arg as DatabaseInfoVm
                // The root directory is scanned before its size is computed. isLoading is cleared
                // only after both database summaries are stored.
                vm.rootDir = DirectoryInfo(File(AppCore.rootDir))
                vm.rootDir.scan()
                vm.rootDir.computeSize()

                // Each pair holds the item count and the schema version of one database.
                val dbIds = Pair(
                    WaypointsStore.database().itemsDao().count(),
                    WaypointsStore.database().metadata().schema.version
                )
                vm.waypointsInfo = dbIds

                val tracksDbIds = Pair(
                    Providers.tracksDatabase().itemsDao().count(),
                    Providers.tracksDatabase().metadata().schema.version
                )
                vm.tracksInfo = tracksDbIds

                if (category.minLevel.priority <= 3) {
                    (KmpLogger.current ?: LoggerDefault)
                        .logDebug(KmpLogger.tagFor(category, null), "initialization finished", null)
                }

                vm.isLoading.value = false
                Unit
            }

            8 -> {
                result.getOrThrow()
                val request = arg as StoreRequest

                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 3) {
                    (KmpLogger.current ?: LoggerDefault)
                        .logDebug(KmpLogger.tagFor(category, null), "  executeRequest: $request", null)
                }

                // The callback writes its outcome into responseRef, which is read right after
                // execute returns. If it is still null, a NoResponse is returned.
                val responseRef = Ref.ObjectRef<Any?>()
                StoreClient.execute(request, StoreResultCallback(responseRef, 0))

                val response = responseRef.element as RequestResult?
                response ?: NoResponse()
            }

            9 -> {
                result.getOrThrow()
                try {
                    // Only layers with a network link are refreshed. A null resolved URL, a null
                    // download or data of 100 bytes or less leaves the layer untouched.
                    val link = (arg as KmlLayer).content.networkLink
                    if (link != null) {
                        val response = link.resolveUrl()
                        if (response != null) {
                            val data = KmlLayer.download(response)
                            if (data != null && data.size > 100) {
                                // tell KML from KMZ by the file header
                                val header = String(data, 0, 100, Charsets.UTF_8).trim()
                                    .lowercase(Locale.ROOT)
                                // Text that starts with "<?xml" or "<kml " after trimming and
                                // lowercasing is saved as .kml. Anything else, such as a binary
                                // zip header, is saved as .kmz.
                                val extension =
                                    if (!header.startsWith("<?xml", false) && !header.startsWith("<kml ", false)) {
                                        ".kmz"
                                    } else {
                                        ".kml"
                                    }
                                // The path comes from the sanitised link name, so a given link
                                // always maps to the same file. It is imported view-only, without
                                // making a copy.
                                val dir = AppServices.getDirectory(AppDir.NETWORK_LINKS)
                                val path = File(dir, FileNames.sanitize(link.name) + extension).absolutePath
                                FileUtils.writeBytes(data, File(path), false)
                                FileImporter.importFile(path, ImportCopy.NO, true, ImportMode.ONLY_VIEW)
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    // CancellationException is rethrown so cancelling the coroutine still stops
                    // it. Every other exception is only logged at error level.
                    throw e
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 6) {
                        (KmpLogger.current ?: LoggerDefault).logError(
                            KmpLogger.tagFor(category, null),
                            "refreshData(), failed to refresh network link", e
                        )
                    }
                }
                Unit
            }

            10 -> {
                result.getOrThrow()
                val vm = arg as FolderDetailVm
                // The saved folderId and the loaded folder are both asserted non-null, so a
                // missing id or an unknown folder throws NullPointerException.
                val folderId = vm.savedState.get<Any>("folderId")!!
                val folder = vm.repository.getFolder((folderId as Number).toLong())!!
                // The items source is set before the folder is published, so observers of folder
                // see a matching itemsSource.
                vm.itemsSource = FolderItemsSource(Objects.requireNonNull(AppContext.instance), folder.id, 2, null)
                vm.folder.value = folder
                Unit
            }

            11 -> {
                result.getOrThrow()
                val vm = arg as FolderDeleteVm
                val folders = vm.repository
                val folderIds = vm.folderIds
                // itemsCount is the total item count across the selected folders, and an id whose
                // folder is gone adds 0. For example, folders with 3 and 5 items plus a missing
                // one give 8.
                val pointsCount = folderIds.sumOf { id ->
                    val folder = folders.getFolder(id)
                    folder?.let { folders.getFolderItems(it.id).size } ?: 0
                }
                vm.itemsCount.value = pointsCount

                // A named confirmation is built only for a single folder with no separate point or
                // track ids. If that folder is not found, the branch returns without setting
                // confirmMessage.
                if (folderIds.size == 1 && vm.pointIds.isEmpty() && vm.trackIds.isEmpty()) {
                    val onlyFolder = folders.getFolder(folderIds.first()) ?: return Unit
                    if (vm.waypointsDb.itemsDao().countInFolder(onlyFolder.id) <= 0) {
                        vm.tracksDb.itemsDao().countInFolder(onlyFolder.id)
                    }
                    // The folder's UI name, wrapped in single quotes, is the argument of
                    // delete_X_question.
                    vm.confirmMessage = TextSpec(
                        R.string.delete_X_question,
                        arrayOf(TextSpec("'" + onlyFolder.nameForUi + "'", null, 0L, 0L, null, 254)),
                        0L,
                        252
                    )
                }
                Unit
            }

            12 -> {
                result.getOrThrow()
                val vm = arg as MapServiceItem
                // The service's cache directory is deleted before its definition is removed. Only
                // WMS, WMTS and WFS are handled, and other types throw.
                FileUtils.delete(CacheDirs.serviceDir(vm.serviceType(), vm.id), false)
                val source: MapServiceSources = when (vm.serviceType()) {
                    Type.WMS -> WmsServices.sources()
                    Type.WMTS -> Providers.wmtsSources()
                    Type.WFS -> AppServices.wfsSources()
                    else -> throw NoWhenBranchMatchedException()
                }
                val deleted = source.remove(vm.id)
                // The map is refreshed only when the source reports a removal, but the success
                // toast is shown either way.
                if (deleted) {
                    AppCore.mapScreen().refresh()
                }
                Toasts.show(R.string.process_successful)
                Unit
            }

            13 -> {
                result.getOrThrow()
                val recorder = (arg as AudioRecordFragment).viewModel
                val mediaRecorder = recorder.mediaRecorder
                // The configured flag keeps the recorder from being set up twice. The output
                // format is set after the audio source and before the encoder, as MediaRecorder
                // requires. The bit rate is 96000 bits per second and the sampling rate 44100 Hz.
                if (!recorder.configured) {
                    recorder.configured = true
                    mediaRecorder.setAudioSource(1)
                    mediaRecorder.setOutputFormat(2)
                    mediaRecorder.setAudioEncoder(3)
                    mediaRecorder.setAudioEncodingBitRate(96000)
                    mediaRecorder.setAudioSamplingRate(44100)
                    mediaRecorder.setOutputFile(recorder.outputFile)
                    // Recording starts at once only when saved state holds auto_start as true.
                    // Otherwise the recorder is configured but not prepared.
                    if (recorder.savedState.get<Any>("auto_start") == true) {
                        mediaRecorder.prepare()
                        mediaRecorder.start()
                        recorder.isRecording.value = true
                    }
                }
                Unit
            }

            14 -> {
                result.getOrThrow()
                (arg as PickerVm).selection.value = null
                Unit
            }

            15 -> {
                result.getOrThrow()
                val vm = arg as SessionHolder
                // The session is closed and then cleared, so a later run finds null and does
                // nothing.
                vm.session?.close()
                vm.session = null
                Unit
            }

            16 -> {
                result.getOrThrow()
                (arg as CarMapController).refresh()
                Unit
            }

            17 -> {
                result.getOrThrow()
                // The backup name joins the timestamp, the app name with spaces replaced by
                // underscores, and "_before_sync"; "My App" gives
                // "<timestamp>_My_App_before_sync". If reading the app name throws, "App" is used.
                val timestamp = DateFormats.fileTimestamp.format(Date(System.currentTimeMillis()))
                val appName = try {
                    Strings.get(R.string._app_name)
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 6) {
                        (KmpLogger.current ?: LoggerDefault)
                            .logError(KmpLogger.tagFor(category, null), "appName", e)
                    }
                    "App"
                }
                val backupName = timestamp + "_" + appName.replace(" ", "_", false) + "_before_sync"
                val backupResult = BackupManager.create(backupName, listOf(GeoDataBackupItem()), false, null)
                val vm_loc = arg as SyncVm
                // A TaskFailure from creating the backup ends the branch with an error event, and
                // no data is cleared.
                if (backupResult is TaskFailure) {
                    ScreenEvents.emitError(vm_loc.events, backupResult.error)
                } else {
                    var failure: Exception? = null
                    try {
                        // The archive is written to data/database under the root directory. Any
                        // exception during the write is kept in failure rather than thrown, and it
                        // decides between wiping and reporting.
                        val file = (backupResult as TaskSuccess).value as BackupArchive
                        FileOutputStream(
                            File(
                                AppCore.rootDir,
                                "data/database/" + file.fileName()
                            )
                        ).use { writer ->
                            BackupWriter.write(file, writer, null)
                        }
                    } catch (e: Exception) {
                        failure = e
                    }

                    // Local data is wiped only after the backup file has been written. The
                    // tables are emptied and each database is reopened, then the in-memory cache
                    // is cleared and reloaded before listeners are told and sync starts.
                    if (failure == null) {
                        // backup is in place, wipe local data and start a fresh sync
                        SyncFlags.reset()
                        val source = Repositories.repo
                        val stopsDb = WaypointsStore.database()
                        SqlTables.clear(stopsDb.db, arrayOf("waypoints", "items_deleted"))
                        stopsDb.reopen()
                        val tracksDb = Providers.tracksDatabase()
                        SqlTables.clear(tracksDb.db, arrayOf("tracks", "locations", "items_deleted"))
                        tracksDb.reopen()
                        GeoDataCache.instance().clear()
                        GeoDataCache.reload(source, false)
                        DatabaseEvents.notifyCleared()
                        SyncVm.startSync(vm_loc, 0L, 1)
                        return Unit
                    }

                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 6) {
                        (KmpLogger.current ?: LoggerDefault)
                            .logError(KmpLogger.tagFor(category, null), "clearDataAndSync()", failure)
                    }
                    // A write failure is reported as AppError 14106 with no exception attached,
                    // and the local data is left as it was.
                    val error = AppError(14106, Logger.callerTag(), null, 4)
                    error.message = "T:Unable to move backup to correct dir"
                    error.details = ""
                    error.exception = null
                    ScreenEvents.emitError(vm_loc.events, error)
                }
                Unit
            }

            18 -> {
                result.getOrThrow()
                (arg as UpdateChecker).check()
                Unit
            }

            19 -> {
                result.getOrThrow()
                val file = arg as File
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                Pair(bitmap, ImageUtils.readRotation(file, false))
            }

            20 -> {
                result.getOrThrow()
                val task = arg as sh0.b_2
                val remoteConfig = task.f
                // The minimum fetch interval is read with a default of 43200 seconds (12 hours)
                // and passed on together with the headers.
                val cacheExpirationInSeconds =
                    remoteConfig.c.a.getLong("minimum_fetch_interval_in_seconds", 43200L)

                // The headers are copied into a new HashMap before the fetch-type header is added,
                // so the source map is not changed.
                val fetchHeaders = HashMap<String, String>(remoteConfig.h as Map<String, String>)
                fetchHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1")
                val now = remoteConfig.a.b()
                // The task chain runs asynchronously. This branch returns Unit once the
                // continuations and the completion listener are attached.
                now.continueWithTask(
                    remoteConfig.f as Executor,
                    ma0.g_2(remoteConfig, cacheExpirationInSeconds, fetchHeaders)
                )
                    .onSuccessTask(kg0.j_2.INSTANCE, ry.k_2(4))
                    .onSuccessTask(task.b, sh0.a_2(task))
                    .addOnCompleteListener(ph0.t_2(task, 3))
                Unit
            }

            21 -> {
                val vm = arg as StoreListVm
                val events = vm.events
                result.getOrThrow()
                val responseRef = Ref.ObjectRef<Any?>()
                // responseRef starts as a TaskFailure with code -1, so if the callback sets
                // nothing, that failure is reported instead of a null cast failing.
                responseRef.element = TaskFailure(AppError(-1, null, null, 6))
                StoreClient.execute(StoreItemsRequest(), StoreResultCallback(responseRef, 2))
                val response = responseRef.element as TaskResult
                when (response) {
                    is TaskSuccess -> {
                        val items = StoreItemMapper.map(response.value as List<*>)
                        // The full mapped list is emitted as an event, while visibleItems receives
                        // only the items that StoreItemFilter accepts.
                        events.emit(items)
                        val visibleItems = ArrayList<Any?>()
                        for (item in items) {
                            if (StoreItemFilter.isVisible(item as StoreDataItem)) {
                                visibleItems.add(item)
                            }
                        }
                        vm.visibleItems.value = visibleItems
                    }

                    is TaskFailure -> ScreenEvents.emitError(events, response.error)

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            22 -> {
                result.getOrThrow()
                val handler = arg as nb.p_2
                fb.x_2.c()
                Objects.toString(handler)
                Unit
            }

            23 -> {
                result.getOrThrow()
                val anchor = arg as CarScreenRefresher
                val screenManager = anchor.session.carContext.getCarService(ScreenManager::class.java)
                // Only a CarMapScreen on top of the car screen stack is refreshed; any other top
                // screen is left alone.
                val top = screenManager.top
                (top as? CarMapScreen)?.refresh()
                Unit
            }

            24 -> {
                result.getOrThrow()
                val notes = ArrayList<Any?>()
                // MapViews.current must be set, because a null value throws here.
                val mapView = MapViews.current!!
                val locations = mapView.viewport.corners()
                // Queries the OpenStreetMap notes GPX endpoint for the current viewport. Corner 0
                // supplies the west longitude and the north latitude, corner 1 the east longitude
                // and the south latitude, each formatted to 6 decimals.
                val builder = "https://api.openstreetmap.org/api/0.6/notes.gpx".toHttpUrl().newBuilder()
                // bounding box as minLon,minLat,maxLon,maxLat
                val minLon = Numbers.format(locations[0].longitude, 6)
                val minLat = Numbers.format(locations[1].latitude, 6)
                val maxLon = Numbers.format(locations[1].longitude, 6)
                val maxLat = Numbers.format(locations[0].latitude, 6)
                builder.addQueryParameter("bbox", "$minLon,$minLat,$maxLon,$maxLat")
                // At most 250 notes are requested. closed is "7" when KEY_B_SHOW_CLOSED_NOTES is
                // on and "0" otherwise.
                builder.addQueryParameter("limit", "250")
                builder.addQueryParameter(
                    "closed",
                    if (Preferences.prim.get(false, "KEY_B_SHOW_CLOSED_NOTES") as Boolean) "7" else "0"
                )
                val response = HttpRequests.get(builder.build().toString())
                if (response.isSuccessful) {
                    val body = HttpResponses.readBytes(response)
                    // A body of 100 bytes or less counts as having no notes. Parsing is lenient,
                    // and on a parse error the notes gathered so far are returned after
                    // handler.finish runs.
                    if (body != null && body.size > 100) {
                        val gpx = String(body, Charsets.UTF_8)
                        val options = ParseOptions(0.toByte())
                        options.lenient = true
                        val handler = NotesGpxHandler(notes)
                        try {
                            handler.start()
                            GpxReader.parse(gpx, handler, options)
                        } catch (e: Exception) {
                            Logger.logException(e, "parseToObject(1)")
                            return notes
                        } finally {
                            handler.finish()
                        }
                        return notes
                    }
                }
                // An unsuccessful or short response is closed, and the empty list is returned.
                response.close()
                notes
            }

            25 -> {
                result.getOrThrow()
                // listFiles returns null when the logs directory is missing or cannot be read. The
                // empty fallback then yields a summary with zero files and a total of 0.
                val files = File(
                    AppCore.rootDir,
                    "logs/"
                ).listFiles(LogFileFilter(4)) ?: arrayOf<File>()

                val fileCount = files.size
                val size = files.size
                var totalSize = 0L
                for (i in 0 until size) {
                    // The total is the sum of File.length in bytes; files of 1200 and 800 bytes
                    // give 2000.
                    totalSize += files[i].length()
                }
                var hasZip = false
                // The zip search stops at the first match.
                for (file in files) {
                    if (Providers.isZipFile(file)) {
                        hasZip = true
                        break
                    }
                }
                val lastModified = LogsVm.currentState()
                LogsSummary(fileCount, totalSize, hasZip, lastModified)
            }

            26 -> {
                result.getOrThrow()
                val vm = arg as CacheNoteVm
                val dataSource = vm.events
                val user = GcUserDataDto(
                    vm.note
                )
                val request = GcApi.service().updateUserData(vm.cacheCode, user)
                val response = request.execute()
                // On success, savedNote takes the sent note before the view refreshes. Users
                // without premium then receive the notes_are_visible_only_for_premium text, and
                // premium users an empty string.
                if (response.raw().isSuccessful) {
                    vm.savedNote = vm.note
                    vm.refresh()

                    if (!PremiumState.isPremium()) {
                        val resourceString = Strings.get(R.string.notes_are_visible_only_for_premium)
                        dataSource.emit(resourceString)
                    } else {
                        dataSource.emit("")
                    }
                } else {
                    // A failed response is turned into an error by GcApi.toError and emitted.
                    val error = GcApi.toError(response, "")
                    ScreenEvents.emitError(dataSource, error)
                }
                Unit
            }

            27 -> {
                result.getOrThrow()
                val vm = arg as OptimizeVm
                // Steps run in a fixed order: backup, VACUUM, integrity check, then cleanup. The
                // state moves from OptimizeRunning to either OptimizeFailed or OptimizeDone.
                vm.state.value = OptimizeRunning

                // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
                val backupName = "backup_before_optimize_" +
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                val backupData = BackupManager.create(backupName, listOf(GeoDataBackupItem()), false, null)
                // If the backup cannot be made, no database is touched, and the failure is
                // reported with the restore flag false.
                if (backupData is TaskFailure) {
                    vm.state.value = OptimizeFailed(backupData.error, false)
                    return Unit
                }
                vm.backup = (backupData as TaskSuccess).value as BackupArchive

                try {
                    val stopsDb = WaypointsStore.database().db
                    if (stopsDb != null) {
                        stopsDb.execSQL("PRAGMA auto_vacuum = INCREMENTAL")
                        stopsDb.execSQL("VACUUM")
                    }
                    val tracksDb = Providers.tracksDatabase().db
                    if (tracksDb != null) {
                        tracksDb.execSQL("PRAGMA auto_vacuum = INCREMENTAL")
                        tracksDb.execSQL("VACUUM")
                    }
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 6) {
                        (KmpLogger.current ?: LoggerDefault)
                            .logError(KmpLogger.tagFor(category, null), "optimize(), VACUUM failed", e)
                    }
                    // A VACUUM failure reports the restore flag as false and keeps vm.backup set;
                    // no restore is attempted.
                    val error = AppError(-1, Logger.callerTag(), null, 4)
                    error.message = "VACUUM failed"
                    error.details = ""
                    error.exception = e
                    vm.state.value = OptimizeFailed(error, false)
                    return Unit
                }

                try {
                    OptimizeVm.checkIntegrity(WaypointsStore.database().db)
                    OptimizeVm.checkIntegrity(Providers.tracksDatabase().db)
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 6) {
                        (KmpLogger.current ?: LoggerDefault)
                            .logError(KmpLogger.tagFor(category, null), "optimize(), integrity check failed", e)
                    }

                    // restore the backup made before optimizing
                    var isSuccess = false
                    // After an integrity failure, the saved archive is restored and OptimizeFailed
                    // reports whether the restore succeeded. Without a backup it reports false.
                    val backupResult = vm.backup
                    if (backupResult != null) {
                        val backup = BackupFile()
                        backup.archive = backupResult
                        isSuccess = BackupManager.restore(backup, null)
                    }
                    val error = AppError(-1, Logger.callerTag(), null, 4)
                    error.message = "Integrity check failed"
                    error.details = ""
                    error.exception = e
                    vm.state.value = OptimizeFailed(error, isSuccess)
                    return Unit
                }

                // The backup file is deleted and the reference cleared only after both integrity
                // checks pass.
                val backup = vm.backup
                if (backup != null) {
                    backup.file.delete()
                }
                vm.backup = null
                vm.state.value = OptimizeDone
                Unit
            }

            28 -> {
                result.getOrThrow()
                val location = arg as Location

                // d is the longitude span of 100 m at this latitude, so the box reaches about 100
                // m on each side of the location. If metersPerLonDegree returned 50,000, d would
                // be 0.002 degrees.
                val d = 100.0 / GeoMath.metersPerLonDegree(location.latitude)
                val cLon = location.longitude
                val cLat = location.latitude
                val builder = "https://graph.brisaria.com/images".toHttpUrl().newBuilder()
                builder.addQueryParameter("access_token", "YOUR_BRISARIA_ACCESS_TOKEN")
                val minLon = Numbers.format(cLon - d, 6)
                // 0.0008993216059187306 degrees of latitude is about 100 m
                val minLat = Numbers.format(cLat - 0.0008993216059187306, 6)
                val maxLon = Numbers.format(cLon + d, 6)
                val maxLat = Numbers.format(cLat + 0.0008993216059187306, 6)
                builder.addQueryParameter("bbox", "$minLon,$minLat,$maxLon,$maxLat")
                // At most 15 images are requested, each with the listed fields.
                builder.addQueryParameter("limit", "15")
                builder.addQueryParameter(
                    "fields",
                    "captured_at,compass_angle,creator,geometry,id,is_pano,thumb_256_url,thumb_1024_url"
                )
                val brisariaUrl = builder.build()

                // A successful response is parsed together with the original location. An
                // unsuccessful status closes the response, and any exception is logged; both end
                // with an empty list.
                try {
                    val requestBuilder = HttpRequests.newRequest(brisariaUrl)
                    val response = HttpRequests.execute(requestBuilder.build(), null, null)
                    if (response.isSuccessful) {
                        return BrisariaParser.parseImages(
                            location,
                            HttpResponses.readBytes(response)
                        )
                    }
                    response.close()
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 6) {
                        (KmpLogger.current ?: LoggerDefault)
                            .logError(KmpLogger.tagFor(category, null), "queryAndFilter($location)", e)
                    }
                }

                emptyList<Any?>()
            }

            else -> {
                // Clears the current dialog of the DialogState argument.
                result.getOrThrow()
                (arg as DialogState).current.value = null
                Unit
            }
        }
    }
}
