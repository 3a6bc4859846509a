/*
 * Picks one start-up path from the keys found in the view model's saved state: import a track,
 * decode a planV2 string, plan to one binary-encoded point, or restore the last plan from a config
 * file. A GPS start with none of these keys just completes. Each path works on the map
 * controller's selection map and the view model's holders. Outcomes are reported through initState
 * as loading, a result, or an AppError with a code unique to that failure. onTargetIndex
 * separately tracks the edited point, and three private helpers gate log output by category
 * priority.
 */
package routeplanner

import appcore.AppUtils
import binary.BinaryData
import binaryio.ByteDataReader
import camera.CameraAnimDuration
import camera.CenterOnLocationsAction
import camera.CenterOnMapStateAction
import cameramode.CenterMode
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlanState
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.settings.RoutingSettings
import errors.AppError
import app.files2.FileUtils
import geo.GeoRectFactory
import geo.GeoRects
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import mapactions.MapActions
import plan.PlanOptionType
import plancodec.PlanDecoder
import planconvert.PlanPointConverter
import pointparams.PointParams
import routesettings.RoutePlannerPrefs
import selection.SelectionMap
import storage.StorageDir
import trackimport.TrackImport
import trackselection.TrackSelection
import java.io.File

/**
 * Handles the initial boot flow: builds the correct initial state from the saved state
 * of [RoutePlannerViewModel] — a received track, a decoded `planV2`, a new route to a point,
 * or a saved plan — then marks [RoutePlannerViewModel.initState].
 */
internal class RoutePlanInitializer(private val vm: RoutePlannerViewModel) {

    /**
     * Initialize all parameters. Mostly received from the saved state handle.
     */
    fun init() {
        // The keys are tested in a fixed order: track or track_id wins over planV2, which wins
        // over planToPt, and only the first match is handled.
        val args = vm.savedStateHandle

        // check if we received a proper track
        if (args.contains("track") || args.contains("track_id")) {
            // Loading is signalled before the import, and every outcome below replaces it with
            // either a result or an error.
            vm.initState.setLoading()
            val receivedTrack = TrackImport.getTrack(args)
            // A null track ends init with error 13000 and leaves the plan, segments and panel size
            // untouched.
            if (receivedTrack == null) {
                logE { "init($args), problem with load of track" }
                vm.initState.setError(
                    AppError(13000, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ""
                        text = "T:Problem with load of track"
                        exception = null
                    }
                )
            } else {
                // Each flag is false when its key is absent or holds null.
                val recompute = args.get<Boolean>("recomputeSegments") ?: false
                val showAll = args.get<Boolean>("showAll") ?: false
                try {
                    // The source id and waypoints are recorded only when loadTrack returns true
                    // and the track id is non-negative; an id of -1, for example, skips both.
                    if (TrackSelection.loadTrack(vm.mapController.getSelectionMap(), receivedTrack)) {
                        receivedTrack.id.takeIf { it >= 0L }?.let { trackId ->
                            vm.sourceTrackId.value = trackId
                            // Only waypoints whose route index is negative are copied; one with
                            // index 0 or above is left out.
                            for (point in receivedTrack.waypoints.filter { PointParams.getRouteIndex(it) < 0 }) {
                                vm.trackWaypoints.add(point)
                            }
                        }
                    }

                    // The plan and segments are refreshed even when loadTrack returned false, and
                    // recomputeSegments(-1) runs only after both refreshes.
                    vm.refreshPlan(false)
                    vm.refreshSegments(false)
                    if (recompute) {
                        vm.recomputeSegments(-1)
                    }

                    // navigate to track bounds
                    if (showAll || !GeoRects.contains(
                            vm.mapController.mapView.getVisibleArea(),
                            GeoRectFactory.fromLocations(receivedTrack.points)
                        )
                    ) {
                        // The camera moves only when showAll is set or the track's bounding
                        // rectangle is not fully inside the visible area; otherwise the view stays
                        // where it is.
                        val action = CenterOnLocationsAction(receivedTrack.points, null).apply {
                            cameraAnimType = CenterMode.DISABLE_CENTERING
                            cameraAnimDuration = CameraAnimDuration.LONG
                            cameraAnimStyle = 0.9f
                        }
                        MapActions.perform(vm.mapController, action)
                    }

                    // Reached only when every step above finished without throwing; any exception
                    // goes to the catch and becomes error 13001.
                    vm.initState.setResult(Unit)
                } catch (e: Exception) {
                    logE(e) { "loadInitialTrack($receivedTrack, $recompute, $showAll)" }
                    vm.initState.setError(
                        AppError(13001, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                            title = ""
                            text = "T:loadInitialTrack() problem"
                            exception = e
                        }
                    )
                }

                // load panel size
                vm.panelSize.value = RoutePlannerPrefs.panelSize.get()
            }

        } else if (args.contains("planV2")) {
            // decode received plan
            val p = try {
                // A null planV2 value is passed as an empty string. A decoding exception is logged
                // at debug level and turned into null, so both a throw and a null result lead to
                // error 13002.
                PlanDecoder(1)
                    .decode(args.get<String>("planV2").orEmpty())
            } catch (e: Exception) {
                logD(e) { "init(), unable to decode planV2" }
                null
            }
            if (p == null) {
                vm.initState.setError(
                    AppError(13002, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ""
                        text = "T:Unable to decode received plan"
                        exception = null
                    }
                )
            } else {
                logD { "loadInitialDecodedPlan($p)" }
                try {
                    // clear current plan
                    val selectionMap = vm.mapController.getSelectionMap()
                    // The current selection and the map's content are cleared before the decoded
                    // points go in, so nothing from an earlier plan is mixed with them.
                    SelectionMap.clearSelection(selectionMap)
                    selectionMap.clear()

                    // restore points
                    val selectionPoints = p.points.map {
                        // The converted list keeps the decoded order, and the segment loop below
                        // relies on that order to pair point idx with p.segments[idx].
                        PlanPointConverter.toSelectionPoint(it, changeExtType = false)
                    }
                    val pointsHolder = selectionMap.points
                    pointsHolder.items.clear()
                    pointsHolder.items.addAll(selectionPoints)
                    // The point list is replaced in place, and listeners are notified once, after
                    // the whole list has been added.
                    pointsHolder.notifyChanged(false)

                    // restore segments
                    val sourceAll = RoutingSettings.get().computeSource.let {
                        // Any compute source other than 8 or 7 is replaced with 8. For example, a
                        // setting of 3 becomes 8, while 7 stays 7.
                        if (it !in arrayOf(8, 7)) 8 else it
                    }
                    val dirSources = AppUtils.getComputeTypes()
                    // With n points there are n-1 segments, and segment idx starts at point idx.
                    // p.segments must hold at least n-1 entries, or the index throws and the catch
                    // reports error 13003.
                    for ((idx, sp) in selectionPoints.withIndex()) {
                        // last point doesn't have a segment
                        if (idx == selectionPoints.size - 1) {
                            continue
                        }

                        // find compute type id
                        val computeTypeNew = p.segments[idx]
                        // The compute type is matched by profile file name: a decoded profile X
                        // matches a type whose profile is X.brf. With no match, the point's own
                        // computeTypeId is kept.
                        val computeTypeId = dirSources
                            .find {
                                it.getProfileBrf() == "${computeTypeNew.profile}.brf"
                            }?.getId()
                            ?: sp.computeTypeId

                        // attach to map
                        vm.attachSegment(
                            index = idx,
                            sourceAll = sourceAll,
                            computeTypeId = computeTypeId,
                            computeOptions = computeTypeNew.options.associate { option ->
                                option.key to when (option.value.type) {
                                    // Option values are flattened to strings: booleans become "1"
                                    // or "0", with null also giving "0"; numbers use toString;
                                    // null text becomes empty.
                                    PlanOptionType.BOOLEAN -> if (option.value.boolValue == true) "1" else "0"
                                    PlanOptionType.NUMBER -> option.value.numberValue.toString()
                                    PlanOptionType.TEXT -> option.value.textValue ?: ""
                                }
                            },
                            isPredefinedPlan = true,
                            unit = RouteExtras().apply {
                                // Each segment gets its own list built from all of the plan's
                                // no-go areas; a missing name becomes empty.
                                noGoPlaces = p.noGoAreas.map { noGo ->
                                    NoGoPlace().apply {
                                        name = noGo.name ?: ""
                                        location = Location(noGo.latitude, noGo.longitude)
                                        radius = noGo.radius
                                    }
                                }
                            },
                        )
                    }

                    // ensure that we're centering to the map
                    val action = CenterOnLocationsAction(
                        selectionPoints.map { it.location }, null
                    ).apply {
                        // The camera is framed on every restored point using the same settings as
                        // the track path: no centering mode, a long duration and style 0.9.
                        cameraAnimType = CenterMode.DISABLE_CENTERING
                        cameraAnimDuration = CameraAnimDuration.LONG
                        cameraAnimStyle = 0.9f
                    }
                    MapActions.perform(vm.mapController, action)

                    // inform UI about proper loading
                    vm.initState.setResult(Unit)
                } catch (e: Exception) {
                    logE(e) { "loadInitialDecodedPlan($p)" }
                    vm.initState.setError(
                        AppError(13003, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                            title = ""
                            text = "T:Unable to load a decoded plan"
                            exception = e
                        }
                    )
                }
            }

        } else if (args.contains("planToPt")) {
            // With a GPS start, pointInfos is replaced by a single entry at index 0 holding the
            // GPS location, and isPlanTo is set.
            if (vm.startFromGps) {
                // add start point
                vm.isPlanTo = true
                vm.pointInfos.value = mapOf(0 to GpsLocationPoint())
            }

            // extract target point
            val targetPoint = args.get<ByteArray>("planToPt")?.let {
                // A missing key yields null here, which leads to error 13004 below.
                BinaryData.read(Point::class.java, ByteDataReader(it))
            }
            if (targetPoint == null) {
                logE {
                    "init($args), unable to load a target point"
                }
                vm.initState.setError(
                    AppError(13004, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ""
                        text = "T:Unable to load a target point"
                        exception = null
                    }
                )
            } else {
                // activePointIndex is set to 1 before addPoint, whether or not a GPS point was
                // placed at index 0.
                vm.activePointIndex.value = 1
                vm.addPoint(targetPoint)
                vm.initState.setResult(Unit)
            }

        } else if (!vm.startFromGps) {
            // try to restore plan from file
            val selectionMapOld = vm.mapController.getSelectionMap()
            logD {
                "restoreState($selectionMapOld)"
            }
            // isPlanTo decides which of the two state files in the config directory is read.
            val fileState = File(
                AppUtils.getDirectory(StorageDir.CONFIG),
                if (vm.isPlanTo) {
                    "route_planner_plan_to.lb"
                } else {
                    "route_planner3.lb"
                }
            )
            // A missing or empty file counts as nothing to restore: init succeeds at once and the
            // plan is refreshed, with no loading state shown.
            val stateData = FileUtils.readBytes(-1, fileState)
            if (stateData == null || stateData.isEmpty()) {
                vm.initState.setResult(Unit)
                vm.refreshPlan(false)
                return
            }

            // try to restore state
            vm.initState.setLoading()
            // Any exception while reading or restoring is only logged, and init still ends with a
            // result below, never an error.
            try {
                logD {
                    "restoreState($selectionMapOld), before load to state"
                }

                // try to read state
                val state = RoutePlanState()
                state.read(stateData)

                logD {
                    "restoreState($selectionMapOld), state load finished"
                }

                // update map selection
                val isRestored = selectionMapOld.restore(state.selectionData)
                // If the selection map rejects the data, only a warning is logged, and the source
                // track id, camera, history and panel size are left unchanged.
                if (!isRestored) {
                    logW {
                        "restoreState($selectionMapOld), problem with load state into mapSelection"
                    }

                } else {
                    logD {
                        "restoreState($selectionMapOld), state restored"
                    }

                    vm.sourceTrackId.value = state.sourceTrackId
                    // The content state is fetched before the camera action runs and is then
                    // stored as a history item.
                    val contentState = vm.mapController.getContentState()

                    // center to map
                    if (state.mapState.bounds != null) {
                        // The camera moves only when the saved map state has bounds, and it uses a
                        // medium duration with no animation style set.
                        val action = CenterOnMapStateAction(state.mapState).apply {
                            cameraAnimType = CenterMode.DISABLE_CENTERING
                            cameraAnimDuration = CameraAnimDuration.MEDIUM
                        }
                        MapActions.perform(vm.mapController, action)
                    }

                    vm.addHistoryItem(MapStateHistoryItem(contentState))

                    // load panel size when loading plan
                    vm.panelSize.value = RoutePlannerPrefs.panelSize.get()
                }

            } catch (e: Exception) {
                logE(e) { "restoreState($selectionMapOld), previous plan discarded" }
            }
            // Reached whether the restore succeeded, was rejected, or threw; the result is set
            // before the plan refresh.
            vm.initState.setResult(Unit)
            vm.refreshPlan(false)
        } else {
            // A GPS start with none of the keys: nothing is loaded and init simply completes.
            vm.initState.setResult(Unit)
        }
    }

    /**
     * Invoked when selection map sends update of target point index.
     */
    fun onTargetIndex(pointsRaw: List<SelectionPointBase>) {
        // get index of currently enabled edit point
        val newIndex = pointsRaw.indexOfFirst {
            // This gives the position of the first EditPoint; for example, a list with EditPoints
            // at positions 2 and 4 gives 2.
            it is EditPoint
        }.takeIf {
            // When no EditPoint is present, -1 is mapped to null, so activePointIndex becomes null
            // rather than -1.
            it != -1
        }

        vm.activePointIndex.value = newIndex
    }

    // debug level message
    private inline fun logD(e: Exception? = null, message: () -> String) {
        // Because the function is inline, the message lambda runs only when the category priority
        // is at most 3. With no logger set, LoggerDefault receives the call.
        val category = LogCategory.GENERAL
        if (category.priority.value <= 3) {
            (Logger.logger ?: LoggerDefault).logDebug(Logger.getTag(category, null), message(), e)
        }
    }

    // warning level message
    private inline fun logW(e: Exception? = null, message: () -> String) {
        // Same gating as logD, but the threshold is priority 5 or lower.
        val category = LogCategory.GENERAL
        if (category.priority.value <= 5) {
            (Logger.logger ?: LoggerDefault).logWarning(Logger.getTag(category, null), message(), e)
        }
    }

    // error level message
    private inline fun logE(e: Exception? = null, message: () -> String) {
        // Same gating as logD, but the threshold is priority 6 or lower.
        val category = LogCategory.GENERAL
        if (category.priority.value <= 6) {
            (Logger.logger ?: LoggerDefault).logError(Logger.getTag(category, null), message(), e)
        }
    }
}
