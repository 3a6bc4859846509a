/*
 * Shows the car navigation screen for one active guidance, and keeps the map and alerts in step
 * with that guidance. onGetTemplate builds the screen from the current state each time it is
 * called. The action strip depends on navMode, and the routing info depends on
 * navGuide.isOffTrack. Each emission of the guidance flow runs onGuideChanged, which closes the
 * screen once another navigation is current. Otherwise it re-fits the camera in ROUTE_OVERVIEW,
 * asks for a refresh, and may start a job that shows the next warning as a car alert. navMode,
 * activeGuidePoint and routeJob are shared between these paths.
 */
package app.auto.screens

import android.graphics.Rect
import android.os.Bundle
import androidx.car.app.AppManager
import androidx.car.app.model.Action
import androidx.car.app.model.Alert
import androidx.car.app.model.CarText
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import androidx.lifecycle.coroutineScope
import altitude.LocationTracker
import app.geocaching2.GeocachingUtils
import app.auto.CarNavigationUtils
import app.auto.CarSession
import app.auto.setActionIcon
import app.carmap.CarMapRenderer
import app.context.ResourceUtils
import app.dispatch12.DispatchListener
import app.dispatch20.PathUtils
import app.location.guidance.NavigationTracker
import app.map.camera.CameraState
import app.map.camera.RotationMode
import app.track.TrackRangeStats
import app.track.Warning as Warning2
import app.context.FormatUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import geometry.GeometryConverter
import geometry.GeometryUtils
import app.locus.util2.LocusUtils
import app.guide.GuidanceFlows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weltatra.android.locus.R
import kotlin.math.max

/**
 * The screen keeps the navGuide it was created with for its whole life; onGuideChanged compares it
 * with the cache's current navigation to decide whether the screen stays open.
 */
class NavigationScreen2(
    host: CarSession, renderer: CarMapRenderer, navGuide: NavigationTracker
) : MapControlScreen(host, renderer) {

    // navigation tracker
    private val navGuide = navGuide

    // current navigation mode
    @JvmField
    var navMode: NavigationMode = NavigationMode.FOLLOW_ME

    // guide point handled last
    private var activeGuidePoint: Warning2? = null

    // job handling the upcoming guide point
    private var routeJob: Job? = null

    // stored camera state restored in follow-me mode
    @JvmField
    var guideMarker: CameraState? = null

    /**
     * Collection is launched before resetFollowMe runs, so every later guidance change reaches
     * onGuideChanged, and the screen starts in FOLLOW_ME mode.
     */
    init {
        // log analytics
        GeocachingUtils.logAnalyticsEvent("aau_navigate", Bundle().apply {
            putString("item_name", "open")
        })

        // react on changes of the guidance
        lifecycle.coroutineScope.launch {
            // The emitted value is ignored; each emission only triggers onGuideChanged. The
            // collector belongs to the lifecycle scope, so it is cancelled when the screen is
            // destroyed.
            GuidanceFlows.sharedFlow.collect { onGuideChanged() }
        }

        // reset navigation mode
        resetFollowMe()
    }

    override fun onGetTemplate(): Template {
        val templateBuilder = NavigationTemplate.Builder().apply {
            setBackgroundColor(CarColor.BLUE)
            setPanModeListener(DispatchListener(this@NavigationScreen2, 15))
            // The map action strip is built from the panMode state of MapControlScreen.
            setMapActionStrip(buildActionStrip(panMode).build())
        }

        // build action strip
        val actionStrip = ActionStrip.Builder().apply {
            addAction(
                Action.Builder().apply {
                    setActionIcon(R.drawable.ic_cross_2, null)
                }.setOnClickListener(NavClickListener(this@NavigationScreen2, 0)).build()
            )
            // Only the middle action changes with the mode. FOLLOW_ME and ROUTE_OVERVIEW_FREE both
            // get the tracks icon with listener argument 1. ROUTE_OVERVIEW gets the bearing icon
            // with argument 2.
            when (navMode) {
                NavigationMode.FOLLOW_ME -> {
                    addAction(
                        Action.Builder().apply {
                            setActionIcon(R.drawable.ic_tracks, null)
                        }.setOnClickListener(NavClickListener(this@NavigationScreen2, 1)).build()
                    )
                }
                NavigationMode.ROUTE_OVERVIEW -> {
                    addAction(
                        Action.Builder().apply {
                            setActionIcon(R.drawable.ic_symbol_bearing, null)
                        }.setOnClickListener(NavClickListener(this@NavigationScreen2, 2)).build()
                    )
                }
                NavigationMode.ROUTE_OVERVIEW_FREE -> {
                    addAction(
                        Action.Builder().apply {
                            setActionIcon(R.drawable.ic_tracks, null)
                        }.setOnClickListener(NavClickListener(this@NavigationScreen2, 1)).build()
                    )
                }
            }
            // The map and settings actions use ActionClickListener rather than NavClickListener,
            // so their arguments 1 and 0 are separate from the mode action's numbers.
            addAction(
                Action.Builder().apply {
                    setActionIcon(R.drawable.ic_map, null)
                }.setOnClickListener(ActionClickListener(this@NavigationScreen2, 1)).build()
            )
            addAction(
                Action.Builder().apply {
                    setActionIcon(R.drawable.ic_settings, null)
                }.setOnClickListener(ActionClickListener(this@NavigationScreen2, 0)).build()
            )
        }.build()
        templateBuilder.setActionStrip(actionStrip)

        val routingInfo = RoutingInfo.Builder()
        // Steps come from the guide only in this branch. When createStep returns null, return@let
        // skips setting that step, so RoutingInfo may have no current or next step.
        if (navGuide.isOffTrack) {
            // set travel estimate
            if (navGuide.getTimeFromStart() > 5000L) {
                val rem = navGuide.getRemainingDistance()
                val pe = CarNavigationUtils.createTravelEstimate(navGuide.getTimeFromStart(), rem)
                templateBuilder.setDestinationTravelEstimate(pe)
            }

            // append current guide point
            navGuide.selectedPoint?.let { point ->
                routingInfo.setCurrentStep(
                    CarNavigationUtils.createStep(navGuide.selectedPointText, point) ?: return@let,
                    CarNavigationUtils.toDistance(navGuide.distanceToSelected)
                )
            }

            // append next step
            navGuide.pointNext?.let { point ->
                routingInfo.setNextStep(CarNavigationUtils.createStep(null, point) ?: return@let)
            }
        } else {
            // In the other branch the screen shows a placeholder step with the "unknown" text and
            // an unknown maneuver, but it still gives the distance to the selected point.
            routingInfo.setCurrentStep(Step.Builder(ResourceUtils.getStringRes(R.string.unknown)).apply {
                setManeuver(Maneuver.Builder(Maneuver.TYPE_UNKNOWN).build())
            }.build(), CarNavigationUtils.toDistance(navGuide.distanceToSelected))
        }
        templateBuilder.setNavigationInfo(routingInfo.build())

        // OK build template
        return templateBuilder.build()
    }

    fun onGuideChanged() {
        if (LocusUtils.getCache().getCurrentNavigation() != navGuide) {
            // finish screen
            val category = LogCategory.DEFAULT
            // The warning is logged only when the category's minimum priority is at most 5;
            // finish() runs either way.
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.createTag(category, null),
                    "onTrackGuideChanged(), navGuide no longer active",
                    null
                )
            }
            finish()
            return
        }

        // check if only show remaining route
        if (navMode == NavigationMode.ROUTE_OVERVIEW) {
            // Only ROUTE_OVERVIEW re-fits the camera to the rest of the route. ROUTE_OVERVIEW_FREE
            // leaves the camera where the user put it.
            showRemainingRoute2()
        }
        // call whole template again
        requestRefresh()

        // check upcoming guide point
        // prepare source data
        val distTotal = navGuide.track.stats.totalLength
        // distLeft holds the distance already covered. For example, with a total of 12000 and 9000
        // remaining, distLeft is 3000.
        val distLeft = distTotal - navGuide.getRemainingDistance()
        // Warnings are checked only when navigation warnings are enabled in the preferences and
        // isOffTrack is true. Otherwise the list is null and the lookup below is skipped.
        val warnings = if (Prefs.getRouteWarnings().navWarningsEnabled && navGuide.isOffTrack) {
            navGuide.navigationPoints
        } else {
            null
        }

        // find takes the first pair, in list order, whose second value lies beyond the distance
        // covered.
        warnings?.find { it.first.getSecondValue() > distLeft }?.let {
            // we have guide points
            val warning = it.second
            // For example, a warning at 3600 with distLeft 3000 gives distDiff 600, which is under
            // 1000, so it is shown. A warning at 4200 gives 1200 and waits for a later emission.
            val distDiff = it.first.getSecondValue() - distLeft
            // show only points which are closer than 1000 m
            if ((warning != activeGuidePoint) && (distDiff < 1000.0)) {
                // The warning is remembered before the job starts, so later emissions of the flow
                // do not raise the same alert again.
                activeGuidePoint = warning

                // start new job
                routeJob?.cancel()
                // Cancelling the previous job leaves at most one alert pending. The job starts on
                // IO, and showGuidePoint switches to Main for the screen calls.
                routeJob = lifecycle.coroutineScope.launch(Dispatchers.IO) {
                    showGuidePoint(it, distDiff)
                }
            }
        }
    }

    /**
     * Shows the upcoming guide point of [item] (its range stats and warning) as a car alert: the
     * warning text as title, the distance to it ([distance], in the user's units) as subtitle. The
     * alert id comes from the warning uuid, so one warning always gets the same id; it lasts 10 s.
     */
    private suspend fun showGuidePoint(item: Pair<TrackRangeStats, Warning2>, distance: Double) {
        val warning = item.second
        val subtitle = StringBuilder(
            ResourceUtils.getStringFormat(
                arrayOf(FormatUtils.lengthUnits.formatValue(distance)),
                R.string.aau_alert_in_X
            )
        )
        // the length of the range is shown only above 1 m
        if (item.first.getFirstValue() > 1.0) {
            // For example, a range length of 250 adds the formatted 250, in brackets, after the
            // distance text.
            subtitle.append(" ( ").append(FormatUtils.lengthUnits.formatValue(item.first.getFirstValue())).append(" )")
        }
        val alert = Alert.Builder(warning.id.hashCode(), CarText.create(warning.localization), 10000L)
            .setSubtitle(CarText.create(subtitle.toString()))
            .build()

        // screen calls run on the main thread
        withContext(Dispatchers.Main) {
            try {
                // Any exception from getting AppManager or from showAlert is caught here.
                carContext.getCarService(AppManager::class.java).showAlert(alert)
            } catch (e: Exception) {
                // host without alert support: forget the point so it may be shown again
                activeGuidePoint = null
                val category = LogCategory.CORE
                // The failure is logged, with its exception, only when the category's minimum
                // priority value is at most 5.
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.buildTag(category, null),
                        "showGuidePoint(), unable to show alert for $warning",
                        e
                    )
                }
            }
            // invalidate runs after the try whether the alert was shown or not, so onGetTemplate
            // is called again.
            invalidate()
        }
    }

    /**
     * Initialize follow me mode.
     */
    fun resetFollowMe() {
        // There are two branches. A stored guideMarker is copied into the map camera. Without one,
        // the location layer is enabled, the map rotates automatically and tilt resets to 20.
        // Centering starts in both branches.
        val renderer = mapState
        val cameraState = guideMarker
        if (cameraState != null) {
            // restore previous camera position
            cameraState.copyTo(renderer.mapView.cameraState)
            renderer.mapView.cameraController.startCentering()
        } else {
            // follow current position
            renderer.mapView.locationState.setActive(true)
            renderer.mapView.locationState.setAllowed(true)
            renderer.mapView.cameraState.setRotateMode(RotationMode.AUTO)
            renderer.mapView.cameraState.resetTilt(20f)
            renderer.mapView.cameraController.startCentering()
        }
        // set automatic mode
        navMode = NavigationMode.FOLLOW_ME

        // and show data
        requestRefresh()
    }

    fun showRemainingRoute2() {
        // prepare path data
        val indStart = navGuide.currentIndex.takeIf { it >= 0 } ?: return
        val indStop = navGuide.locations.size.takeIf { it >= 2 } ?: return
        // listOfNotNull drops a missing last location or selected point. The middle point is
        // halfway between currentIndex and the list size: with currentIndex 10 and 30 locations,
        // it is index (30-10)/2+10 = 20.
        val path = listOfNotNull(
            LocationTracker.lastLocation,
            navGuide.selectedPoint?.location,
            navGuide.locations[(indStop - indStart) / 2 + indStart],
            navGuide.locations.last()
        )

        // get rendering information
        val cameraState = mapState.mapView.cameraState
        // Negative pixel shifts are clamped to 0, and the effective sizes to at least 1, so the
        // ratios below never divide by zero. For example, viewWidth 800 with shift 200 gives w
        // 600.
        var x = cameraState.pixelShiftX
        if (x < 0f) x = 0f
        var y = cameraState.pixelShiftY
        if (y < 0f) y = 0f
        var w = cameraState.viewWidth - x
        if (w < 1f) w = 1f
        var h = cameraState.viewHeight - y
        if (h < 1f) h = 1f

        // get real visible size
        val visibleRect: Rect? = mapState.visibility.lastVisibleArea
        // A missing visible area falls back to the effective size, which makes that ratio 1. The
        // scale used is the larger of the two results from scaleFromRatio.
        val wVisible = (visibleRect?.width()?.coerceAtLeast(1) ?: w.toInt()).toFloat()
        val hVisible = (visibleRect?.height()?.coerceAtLeast(1) ?: h.toInt()).toFloat()

        // calculate scale
        val sc = max(
            PathUtils.scaleFromRatio((w / wVisible).toDouble(), 1.0, 50.0, 110.0),
            PathUtils.scaleFromRatio((h / hVisible).toDouble(), 1.0, 50.0, 110.0)
        )
        // The debug line is written only when the category's minimum priority is at most 3.
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).d(
                Logger.createTag(category, null),
                "showRemainingRoute(), scale: $sc, eff: $w" +
                        "x$h, visible: $wVisible" + "x$hVisible",
                null
            )
        }

        // move camera to the remaining route
        GeometryConverter.toPolygon2(path)?.let { polygon ->
            GeometryUtils.bufferByPercent(polygon, sc)?.let {
                // The camera moves only if both the polygon and its buffered form are non-null.
                // The buffer percentage comes from the scale computed above.
                mapState.mapView.cameraController.moveToBounds(it)
            }
        }
    }
}
