@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.folder

import android.graphics.BitmapFactory
import androidx.car.app.ScreenManager
import app.sound.AudioRecordingDialog as AudioRecordFragment
import app.file.StorageFile as BackupArchive
import app.file.FileUtils as BackupWriter
import app.backup2.MainDataBackupItem as GeoDataBackupItem
import backups.BackupManager
import app.backup4.backupDataSync2
import app.auto.screens.BaseMapScreen as CarMapController
import app.auto.screens.BaseMapScreen as CarMapScreen
import carsession.CarScreenRefresher
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils as HttpRequests
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils as HttpResponses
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
import app.form.CoroutineLaunchers as AppScope
import app.form.ValidatedStateHolder as DialogState
import app.form.UiStateHolder as ScreenEvents
import app.core3.ContactPickerFragment as ContentPickerFragment
import app.locus.util2.LocusUtils as AppCore
import app.locus.util2.DateFormats
import data.GeoDataCache
import database.DatabaseEvents
import app.about.UpdateCheckViewModel as DatabaseInfoVm
import app.util.AppUtils as Repositories
import dirs.AppDir
import app.error.ErrorInfo as AppError
import app.errors.CodedException as LoadException
import app.files2.FileUtils
import filter.FilterEditVm
import folderitems.FolderItemsSource
import app.actions6.DeleteFolderViewModel as FolderDeleteVm
import folders.FolderDetailVm
import folderstyle.RefreshFolderStyleTask
import app.folder.FolderEditModel as FolderEditVm
import app.geocache5.NoteUploadViewModel as CacheNoteVm
import geo.GeoMath
import geocaching.auth.GeocachingErrorHandler as GcApi
import app.tracks.TrackGuideTask as StartGuidanceAction
import app.tracks.StartGuideAction as StartGuidanceTask
import images.ImageUtils
import app.importer.FileImporter
import app.mapimport.DisplayMode as ImportCopy
import app.mapimport.ViewMode as ImportMode
import app.overlay.RemoteImageOverlay as KmlLayer
import app.map.action.MapContent as MapViews
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Track
import app.icons.CustomFileFilter as LogFileFilter
import app.crashreport2.ReportSummary as LogsSummary
import app.crashreport2.SyncViewModel as LogsVm
import app.ui4.ViewUtils as MainThread
import mapcache.CacheDirs
import brisaria.BrisariaParser
import mapservices.MapServiceItem
import app.provider.MapProviderManager as MapServiceSources
import weltatra.android.locus.R
import modes.GuideModes
import app.toast.Toaster as Toasts
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.optimize.OptimizeDone
import app.optimize.OptimizeFailed
import app.optimize.OptimizeRunning
import optimize.OptimizeVm
import app.osm.OsmNotesLayer as NotesGpxHandler
import parseopts.ParseOptions
import app.notify2.StopWatch as WorkTimer
import picker.PickerVm
import app.map.util.LocusUtils as PointExtras
import app.locus.background.PaidStorage as Preferences
import app.settings.AppSettings as PremiumState
import app.util7.AppUtils as Providers
import results.NoResponse
import app.resource.FileItem as RequestResult
import app.resource.BackupError as TaskFailure
import app.resource.BackupResult as TaskResult
import app.resource.BackupSuccess as TaskSuccess
import route.ViaPoints
import routeextras.ViaPointsReader
import routeextras.ViaPointsWriter
import routing.RouteBuilder
import routing.TransportMode
import selection.SelectionVm
import services.AppServices
import sessions.SessionHolder
import sqltools.SqlTables
import app.locus.rootdir.RootDir as DirectoryInfo
import app.auth3.StoreServerUtils as StoreClient
import app.auth3.UpdatesRequest as StoreItemsRequest
import app.auth3.StoreRequest
import app.store.ResultListener as StoreResultCallback
import app.store.ui2.StoreViewModel as StoreDetailVm
import storefilter.StoreItemFilter
import storelist.StoreItemMapper
import app.storeupdate.StoreUpdatesViewModel as StoreListVm
import app.context.AppContextHolder as AppContext
import app.context.FormatUtils as Numbers
import app.context.ResourceUtils as Strings
import app.dbsync.SyncViewModel as SyncVm
import syncstate.SyncFlags
import app.ui6.AnnotatedText as TextSpec
import app.files2.FileUtils as FileNames
import app.track4.TrackUtils2 as TrackCopies
import trackgeometry.TrackGeometry
import updates.UpdateChecker
import config.ConfigFactory as WaypointsStore
import app.compass.calibration.DeviceUtils as WmsServices
import globalservice.worker.WorkerRegistry as GuidanceWorkers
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

                val f = arg as FolderEditVm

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
                val dateModification = AppCore.getNetworkTime()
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
                AppScope.launchInScope(AppScope.scope, kotlinx.coroutines.Dispatchers.Default, RefreshFolderStyleTask(req, styleChanged, null))
                // Called only after the save request and the style refresh have been handed off.
                f.onFolderSaved()
                Unit
            }

            1 -> {
                result.getOrThrow()
                val vm = arg as ChooseFolderViewModel
                vm.isLoading.value = true
                // The folder flow is set up before any folder is selected.
                vm.folderHierarchy = vm.repository.getFolderHierarchy()
                // remove() takes the starting id out of saved state, so a recreated model does not
                // jump back to it. The parent of that folder is preferred, then the folder itself,
                // then the root.
                val startingId = vm.savedStateHandle.remove<Long>("folderStartingId")
                if (startingId != null) {
                    val id = startingId.toLong()
                    val target = vm.folderHierarchy.getParent(id) ?: vm.folderHierarchy.getFolder(id)
                    if (target != null) {
                        vm.selectFolder(target.folder.id)
                    } else {
                        val root = vm.selectedFolderId.value
                        vm.selectFolder(root)
                    }
                } else {
                    val root = vm.selectedFolderId.value
                    vm.selectFolder(root)
                }
                Unit
            }

            2 -> {
                result.getOrThrow()
                (arg as ContentPickerFragment).viewModel.contentResolver.value =
                    (arg as ContentPickerFragment).requireContext().applicationContext.contentResolver
                Unit
            }

            3 -> {
                result.getOrThrow()
                val vm = arg as StoreDetailVm
                vm.loadJob = null
                vm.forceReload = true
                vm.refreshState2()
                Unit
            }

            4 -> {
                val noneMode = TransportMode.NONE
                result.getOrThrow()
                val vm = arg as StartGuidanceTask
                var newTrack = vm.track
                val navType = vm.config
                val addToFavs = vm.isEnabled
                val skip = vm.priority

                val trackLogLog = WorkTimer("StartTrackGuideWorker", null, null, 6)
                trackLogLog.startTime = System.currentTimeMillis()

                // rotate a closed track so that it starts at the requested point
                if (addToFavs && skip > 0) {

                    var t: Track? = null

                    var pathUse = ViaPoints.EMPTY
                    if (TrackGeometry.isClosedLoop(newTrack)) {
                        val n = newTrack.points.size
                        val end = n - 1    // drop last, includes duplicated first item
                        val ctx = ViaPointsReader.read(newTrack)

                        t = TrackCopies.copyTrack(newTrack, true, 0L, 4)

                        val path = ArrayList<Location>(n)
                        // Worked case: points A B C D E A give n = 6 and end = 5. With skip = 2
                        // the new path is C D E A B, and then C again closes it.
                        for (i in skip until end) {
                            path.add(newTrack.points.get(i))
                        }
                        for (i in 0..<skip) {
                            path.add(newTrack.points.get(i))
                        }
                        // close path
                        path.add(newTrack.points.get(skip))

                        t.points = path

                        val pathLogger_skip = ViaPointsWriter.edit(t, null)
                        if (end > 0) {
                            // offset is skip brought into 0..end-1, which also holds for negative
                            // values. Indexes at or past end point at the closing duplicate, so
                            // they are dropped. Worked case with end = 5 and skip = 2: via index 4
                            // (E) becomes (4 - 2 + 5) % 5 = 2, its place in C D E A B.
                            val offset = (skip % end + end) % end
                            val filteredIndexes = ctx.indexes.asIterable()
                                .mapNotNull { idx ->
                                    if (idx >= end) return@mapNotNull null
                                    (idx - offset + end) % end
                                }
                                .filter { it >= 0 }
                                .distinct()
                                .sorted()

                            if (filteredIndexes.isNotEmpty()) {
                                pathUse = ViaPoints(filteredIndexes.toIntArray())
                            }
                        }

                        pathLogger_skip.setViaPoints(pathUse)

                        for (point in t.waypoints) {
                            val idx = PointExtras.getNavIndex(point)
                            if (idx < 0) continue
                            // Waypoint route indexes shift by the same rotation. A waypoint at
                            // index end (the closing point) lands on end - skip, where the old
                            // first point now sits.
                            val newIdx = (idx - skip + end) % end
                            PointExtras.setNavIndex(point, newIdx)
                        }
                        pathLogger_skip.commit()
                    }

                    if (t != null) {
                        // The requested start is now the first point, so guidance begins at 0.
                        vm.priority = 0
                        newTrack = t
                    }
                }

                // check whether the route already carries real maneuvers
                val points = newTrack.waypoints
                // Only waypoints tied to a route index count. Actions that need no turn
                // (undefined, no maneuver, name change, state entry, passing a place) are skipped,
                // and the first real maneuver ends the search.
                var isManeuver = false
                if (points != null && !points.isEmpty()) {
                    search@ for (point in points) {
                        if (PointExtras.getNavIndex(point) >= 0) {
                            val pointType = PointExtras.getNavManeuver(point)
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

                val startIndex = vm.priority
                // The start point is read from the track before any route is built. Later it is
                // looked up by location, because an index into the track need not match an index
                // into the built route. A negative startIndex means no repositioning.
                val startLocation: Location? = if (startIndex >= 0) newTrack.getPoint(startIndex) else null
                val centerMap = navType.centerMap
                when (navType.ordinal) {
                    // Only the first five guide types are handled; any other ordinal throws.
                    0, 1, 2, 3, 4 -> {
                        val trackName = newTrack.name
                        val type = GuideModes.transportModeOf(navType)
                        // A route is computed only when the track has no real maneuvers and a
                        // transport mode applies. Otherwise the track is used unchanged, with its
                        // own centerMap setting.
                        if (!isManeuver && type != noneMode) {
                            // compute a route for the selected transport mode
                            val addedTrack = RouteBuilder(newTrack, type).build(trackName)
                            val action = StartGuidanceAction(addedTrack, navType, true, true)
                            // Starting guidance is posted to the main thread with no delay.
                            MainThread.runOnMainThreadDelayed(0L, action)
                        } else {
                            val action = StartGuidanceAction(newTrack, navType, false, centerMap)
                            MainThread.runOnMainThreadDelayed(0L, action)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                // move the active route to the start point
                val tracker = vm.job
                // Repositioning runs only while the guidance job is active and a matching point
                // was found.
                if (tracker != null && tracker.isActive) {
                    val route = AppCore.getCache().getCurrentNavigation()
                    if (route != null && startLocation != null) {
                        val index = TrackGeometry.indexOfLocation(route.locations, startLocation, 0, 14)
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
                            AppCore.getCache().updateGuidance(rec)
                        }
                    }
                }

                trackLogLog.stop(null)
                GuidanceWorkers.removeWorker(vm)
                Unit
            }

            5 -> {
                result.getOrThrow()
                val vm = arg as FilterEditVm
                val sp = vm.savedState
                val dataSource = vm.repository
                val picked = vm.pickedFilterId
                val newFilter = kotlin.run {
                    // A picked id comes first, and an unknown picked id yields a new filter.
                    // Otherwise the saved "filterId" is used. Ids 1024 and 1025 are created new
                    // when not stored; any other missing id throws LoadException.
                    when {
                        picked != null -> {
                            val filter = dataSource.findFilter(picked) ?: DataFilter()
                            filter
                        }

                        sp.contains("filterId") -> {
                            // The saved id may come back as Int or Long, so it is read through
                            // Number.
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
                val category = LogCategory.CORE
                // The guard skips building the tag and message when debug output is below the
                // category's minimum level.
                if (category.minPriority.value <= 3) {
                    (KmpLogger.instance ?: LoggerDefault)
                        .debug(KmpLogger.buildTag(category, null), "initialization started", null)
                }

                val vm = arg as DatabaseInfoVm
                vm.rootDir = DirectoryInfo(File(AppCore.rootPath))
                // The tree is scanned before its size is computed.
                vm.rootDir.stats.value
                vm.rootDir.totalSize

                // Each pair holds the item count and then the schema version.
                val dbIds = Pair(
                    WaypointsStore.getPointsDatabase().getItemCount(),
                    WaypointsStore.getPointsDatabase().itemsVisibility.itemIds.size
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

            8 -> {
                result.getOrThrow()
                val request = arg as StoreRequest

                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (KmpLogger.instance ?: LoggerDefault)
                        .debug(KmpLogger.buildTag(category, null), "  executeRequest: $request", null)
                }

                // The response is read as soon as execute returns. A callback that has not written
                // it by then leaves null, which turns into NoResponse.
                val responseRef = Ref.ObjectRef<Any?>()
                StoreClient.sendRequest(request, StoreResultCallback(responseRef, 0))

                val response = responseRef.element as RequestResult?
                response ?: NoResponse()
            }

            9 -> {
                result.getOrThrow()
                try {
                    val link = (arg as KmlLayer).source
                    if (link != null) {
                        val response = link.icon.buildUrl()
                        if (response != null) {
                            val data = KmlLayer.loadBytes(response)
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
                                val dir = AppServices.getDirectory(AppDir.NETWORK_LINKS)
                                // The file name comes from the link name, so every refresh of the
                                // same link writes the same path.
                                val path = File(dir, FileNames.sanitizeFileName(link.getName()) + extension).absolutePath
                                FileUtils.saveBytes3(data, File(path), false)
                                // The file is imported for viewing only, and no copy is made.
                                FileImporter.importFileWithStyle(path, ImportCopy.NO, true, ImportMode.ONLY_VIEW)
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

            10 -> {
                result.getOrThrow()
                val vm = arg as FolderDetailVm
                // "folderId" must be in saved state and the folder must exist; otherwise !!
                // throws.
                val folderId = vm.savedState.get<Any>("folderId")!!
                val folder = vm.repository.getFolder((folderId as Number).toLong())!!
                vm.itemsSource = FolderItemsSource(Objects.requireNonNull(AppContext.app), folder.id, 2, null)
                vm.folder.value = folder
                Unit
            }

            11 -> {
                result.getOrThrow()
                val vm = arg as FolderDeleteVm
                val folders = vm.folderRepository
                val folderIds = vm.folderIds
                // Folders that no longer exist add 0 to the total.
                val pointsCount = folderIds.sumOf { id ->
                    val folder = folders.getFolder(id)
                    folder?.let { folders.getFolderItems(it.id).size } ?: 0
                }
                vm.itemsCount.value = pointsCount

                // A named confirmation is built only when exactly one folder and no single points
                // or tracks are being deleted.
                if (folderIds.size == 1 && vm.pointIds.isEmpty() && vm.trackIds.isEmpty()) {
                    val onlyFolder = folders.getFolder(folderIds.first())!!
                    if (vm.pointRepository.itemsCounter.countFor(onlyFolder.id) <= 0) {
                        app.util7.AppUtils.getTracksDatabase().itemsCounter.countFor(onlyFolder.id)
                    }
                    vm.contentText = TextSpec(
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
                // The cached tiles are deleted before the service is removed from its list.
                FileUtils.deleteQuietly3(CacheDirs.serviceDir(vm.serviceType(), vm.id), false)
                // Only WMS, WMTS and WFS services are handled here; other types throw.
                val source: MapServiceSources = when (vm.serviceType()) {
                    Type.WMS -> WmsServices.getInstance()
                    Type.WMTS -> Providers.getSharedInstance()
                    Type.WFS -> AppServices.wfsSources()
                    else -> throw NoWhenBranchMatchedException()
                }
                val deleted = source.remove(vm.id)
                // The map is refreshed only when an entry was removed. The success toast is shown
                // either way.
                if (deleted) {
                    AppCore.getMapContent().refreshMap()
                }
                Toasts.show(R.string.process_successful)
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

            14 -> {
                result.getOrThrow()
                (arg as PickerVm).selection.value = null
                Unit
            }

            15 -> {
                result.getOrThrow()
                val vm = arg as SessionHolder
                // The session is closed before the reference is cleared, so no closed session
                // stays reachable. If there is no session, nothing happens.
                vm.session?.close()
                vm.session = null
                Unit
            }

            16 -> {
                result.getOrThrow()
                (arg as CarMapController).requestRefresh()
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
                val backupResult = backupDataSync2(backupName, listOf(GeoDataBackupItem()), false, null)
                val vm_loc = arg as SyncVm
                if (backupResult is TaskFailure) {
                    ScreenEvents.setError(vm_loc.stateHolder, backupResult.error)
                } else {
                    var failure: Exception? = null
                    // use() closes the stream even when writing throws. Any failure keeps local
                    // data untouched and reports an error instead.
                    try {
                        val file = (backupResult as TaskSuccess).value as BackupArchive
                        FileOutputStream(
                            File(
                                AppCore.rootPath,
                                "data/database/" + file.name
                            )
                        ).use { writer ->
                            BackupWriter.copyFile2(file, writer, null)
                        }
                    } catch (e: Exception) {
                        failure = e
                    }

                    // Local data is wiped only after the backup file has been written. The
                    // in-memory cache is cleared and reloaded, the tables are emptied, and each
                    // database is reopened before listeners are told and sync starts.
                    if (failure == null) {
                        // backup is in place, wipe local data and start a fresh sync
                        SyncFlags.reset()
                        val source = Repositories.repo
                        GeoDataCache.instance().clear()
                        GeoDataCache.reload(source, false)
                        val stopsDb = WaypointsStore.getPointsDatabase()
                        SqlTables.clear(stopsDb.database, arrayOf("waypoints", "items_deleted"))
                        stopsDb.resetCounters()
                        val tracksDb = app.util7.AppUtils.getTracksDatabase()
                        SqlTables.clear(tracksDb.database, arrayOf("tracks", "locations", "items_deleted"))
                        tracksDb.resetCounters()
                        DatabaseEvents.notifyCleared()
                        SyncVm.startDbSyncWithDefaults(vm_loc, 0L, 1)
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
                val cacheExpirationInSeconds =
                    remoteConfig.c.a.getLong("minimum_fetch_interval_in_seconds", 43200L)

                // The header goes into a copy, so the shared header map is left unchanged.
                val fetchHeaders = HashMap<String, String>(remoteConfig.h as Map<String, String>)
                fetchHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1")
                val now = remoteConfig.a.b()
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
                        val items = StoreItemMapper.map(response.value as List<*>)
                        // All mapped items are emitted. Only those that pass the filter are kept
                        // as visible. Every item must be a StoreDataItem, or the cast throws.
                        events.setSuccess(items)
                        val visibleItems = ArrayList<Any?>()
                        for (item in items) {
                            if (StoreItemFilter.isVisible(item as StoreDataItem)) {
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

            23 -> {
                result.getOrThrow()
                val anchor = arg as CarScreenRefresher
                val screenManager = anchor.session.carContext.getCarService(ScreenManager::class.java)
                val top = screenManager.top
                (top as? CarMapScreen)?.requestRefresh()
                Unit
            }

            24 -> {
                result.getOrThrow()
                val notes = ArrayList<locus.api.objects.geoData.Point>()
                val mapView = MapViews.currentInstance!!
                val locations = mapView.positionProvider.getCorners()
                val builder = "https://api.openstreetmap.org/api/0.6/notes.gpx".toHttpUrl().newBuilder()
                // bounding box as minLon,minLat,maxLon,maxLat
                val minLon = Numbers.formatDecimal(locations[0].longitude, 6)
                val minLat = Numbers.formatDecimal(locations[1].latitude, 6)
                val maxLon = Numbers.formatDecimal(locations[1].longitude, 6)
                val maxLat = Numbers.formatDecimal(locations[0].latitude, 6)
                builder.addQueryParameter("bbox", "$minLon,$minLat,$maxLon,$maxLat")
                // At most 250 notes are asked for.
                builder.addQueryParameter("limit", "250")
                builder.addQueryParameter(
                    "closed",
                    if (Preferences.prim.getPref(false, "KEY_B_SHOW_CLOSED_NOTES") as Boolean) "7" else "0"
                )
                val response = HttpRequests.executeGet(builder.build().toString())
                if (response.isSuccessful) {
                    val body = HttpResponses.bodyAsBytes(response)
                    // Bodies of 100 bytes or less, and unsuccessful responses, give an empty list.
                    if (body != null && body.size > 100) {
                        val gpx = String(body, Charsets.UTF_8)
                        val options = ParseOptions(0.toByte())
                        options.lenient = true
                        val handler = NotesGpxHandler(notes)
                        // finish() runs even when parsing fails. Notes read before the failure are
                        // still returned.
                        try {
                            handler.notifyImportStart()
                            GpxReader.parse(gpx, handler, options)
                        } catch (e: Exception) {
                            Logger.logError(e, "parseToObject(1)")
                            return notes
                        } finally {
                            handler.notifyImportEnd()
                        }
                        return notes
                    }
                }
                notes
            }

            25 -> {
                result.getOrThrow()
                val files = File(
                    AppCore.rootPath,
                    "logs/"
                ).listFiles(LogFileFilter(4)) ?: arrayOf<File>()

                val fileCount = files.size
                val size = files.size
                var totalSize = 0L
                for (i in 0 until size) {
                    totalSize += files[i].length()
                }
                var hasZip = false
                for (file in files) {
                    // The search stops at the first zip file.
                    if (app.util7.AppUtils.isOomDumpFile(file)) {
                        hasZip = true
                        break
                    }
                }
                val lastModified = LogsVm.getNetStatus()
                LogsSummary(fileCount, totalSize, hasZip, lastModified)
            }

            26 -> {
                result.getOrThrow()
                val vm = arg as CacheNoteVm
                val dataSource = vm.localProgress
                val user = GcUserDataDto(
                    vm.localNotes
                )
                val request = GcApi.getApi().updateNotes(vm.geocacheCode, user)
                val response = request.execute()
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
                    val error = GcApi.createFailedResult(response, "")
                    ScreenEvents.setError(dataSource, error)
                }
                Unit
            }

            27 -> {
                result.getOrThrow()
                val vm = arg as OptimizeVm
                vm.state.value = OptimizeRunning.INSTANCE

                val backupName = "backup_before_optimize_" +
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                // A backup is made first. If it fails, the databases are not touched.
                val backupData = backupDataSync2(backupName, listOf(GeoDataBackupItem()), false, null)
                if (backupData is TaskFailure) {
                    vm.state.value = OptimizeFailed(backupData.error, false)
                    return Unit
                }
                vm.backup = (backupData as TaskSuccess).value as BackupArchive

                try {
                    val stopsDb = WaypointsStore.getPointsDatabase().database
                    if (stopsDb != null) {
                        // SQLite applies a new auto_vacuum mode to an existing database only after
                        // a VACUUM, so the two statements go together. A database that is not open
                        // is skipped.
                        stopsDb.execSQL("PRAGMA auto_vacuum = INCREMENTAL")
                        stopsDb.execSQL("VACUUM")
                    }
                    val tracksDb = app.util7.AppUtils.getTracksDatabase().database
                    if (tracksDb != null) {
                        tracksDb.execSQL("PRAGMA auto_vacuum = INCREMENTAL")
                        tracksDb.execSQL("VACUUM")
                    }
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        (KmpLogger.instance ?: LoggerDefault)
                            .error(KmpLogger.buildTag(category, null), "optimize(), VACUUM failed", e)
                    }
                    // After a VACUUM failure the backup is kept in vm.backup and no restore is
                    // tried.
                    val error = AppError(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4)
                    error.message = "VACUUM failed"
                    error.details = ""
                    error.exception = e
                    vm.state.value = OptimizeFailed(error, false)
                    return Unit
                }

                try {
                    OptimizeVm.checkIntegrity(WaypointsStore.getPointsDatabase().database)
                    OptimizeVm.checkIntegrity(app.util7.AppUtils.getTracksDatabase().database)
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        (KmpLogger.instance ?: LoggerDefault)
                            .error(KmpLogger.buildTag(category, null), "optimize(), integrity check failed", e)
                    }

                    // restore the backup made before optimizing
                    var isSuccess = false
                    // The backup is restored only when the integrity check fails. isSuccess
                    // reports the restore outcome, and stays false when there was no backup.
                    val backupResult = vm.backup
                    if (backupResult != null) {
                        val backup = BackupFile()
                        backup.file = backupResult
                        isSuccess = BackupManager.restore(backup, null)
                    }
                    val error = AppError(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4)
                    error.message = "Integrity check failed"
                    error.details = ""
                    error.exception = e
                    vm.state.value = OptimizeFailed(error, isSuccess)
                    return Unit
                }

                val backup = vm.backup
                if (backup != null) {
                    // After a clean check the backup file is no longer needed and is deleted.
                    backup.document.delete()
                }
                vm.backup = null
                vm.state.value = OptimizeDone.INSTANCE
                Unit
            }

            28 -> {
                result.getOrThrow()
                val location = arg as Location

                // This is the box half-width in degrees of longitude: 100 divided by the meters
                // one degree of longitude spans at this latitude. That is about 0.0009 at the
                // equator and about twice that at 60°, so the box stays about 200 m wide.
                val d = 100.0 / GeoMath.metersPerLonDegree(location.latitude)
                val cLon = location.longitude
                val cLat = location.latitude
                val builder = "https://graph.brisaria.com/images".toHttpUrl().newBuilder()
                builder.addQueryParameter("access_token", "YOUR_BRISARIA_ACCESS_TOKEN")
                val minLon = Numbers.formatDecimal(cLon - d, 6)
                // 0.0008993216059187306 degrees of latitude is about 100 m
                val minLat = Numbers.formatDecimal(cLat - 0.0008993216059187306, 6)
                val maxLon = Numbers.formatDecimal(cLon + d, 6)
                val maxLat = Numbers.formatDecimal(cLat + 0.0008993216059187306, 6)
                builder.addQueryParameter("bbox", "$minLon,$minLat,$maxLon,$maxLat")
                // At most 15 images are asked for.
                builder.addQueryParameter("limit", "15")
                builder.addQueryParameter(
                    "fields",
                    "captured_at,compass_angle,creator,geometry,id,is_pano,thumb_256_url,thumb_1024_url"
                )
                val brisariaUrl = builder.build()

                try {
                    val requestBuilder = HttpRequests.newRequestBuilderFor(brisariaUrl)
                    val response = HttpRequests.executeRequest(requestBuilder.build(), null, null)
                    // Unsuccessful responses and any exception fall through to an empty list.
                    if (response.isSuccessful) {
                        return BrisariaParser.parseAttachments(
                            location,
                            HttpResponses.bodyAsBytes(response)
                        )
                    }
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        (KmpLogger.instance ?: LoggerDefault)
                            .error(KmpLogger.buildTag(category, null), "queryAndFilter($location)", e)
                    }
                }

                emptyList<Any?>()
            }

            else -> {
                // Every other stateIndex clears the current dialog.
                result.getOrThrow()
                (arg as DialogState).validity.value = null
                Unit
            }
        }
    }
}
