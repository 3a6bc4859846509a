package app.map.style

import altitude.LocationTracker
import app.location.guidance.PointGuidance
import app.location.guidance.TrackNavigator
import app.locus.util.AppHelpers
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map.camera.ZoomValue
import app.context.AppContextHolder
import app.runtime.AppBase
import altitude.GnssSourceManager
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.settings.Prefs
import geometry.GeometryConverter
import geometry.LocationUtils
import kotlin.math.min
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * Controller that auto-updates zoom of the map based on current location.
 *
 * @property mapView current parent [MapContent]
 */
class AutoZoomController(private val mapView: MapContent) {

    /**
     * Worker that cyclically checks location.
     */
    @Volatile
    private var worker: Thread? = null

    /**
     * Flag set if operation is in progress.
     */
    @Volatile
    private var busy = false

    /**
     * Last time (in milliseconds) when map zoom was updated.
     */
    @Volatile
    private var lastZoomTime = 0L
    @Volatile
    private var lastLocationTime = 0L

    @Volatile
    private var zoomMultiplier = 1f
    private var firstFix = true
    private var lastPoint: Point? = null

    /**
     * Schedule auto-zoom worker.
     */
    @Synchronized
    fun scheduleAutoZoom() {
        // skip if already in progress
        if (busy) {
            return
        }

        // Set on every call, so autoZoomToLocation ignores locations for 10 s after each schedule.
        lastLocationTime = System.currentTimeMillis()

        // check if auto zoom is enabled
        if (!isAutoZoomEnabled()) {
            worker = null
            return
        }

        // prepare work between every cycle
        if (worker == null) {
            // A new thread is created only while no worker reference is held.
            worker = Thread {
                worker()
            }
            worker?.start()
        }
    }

    /**
     * Auto zoom to current location if allowed.
     *
     * @param loc current location
     * @return `true` if location was processed, `false` otherwise
     */
    fun autoZoomToLocation(loc: Location): Boolean {
        // check availability
        if (!isAutoZoomEnabled()
            || System.currentTimeMillis() - lastLocationTime < 10 * 1000L
            || !LocationUtils.isReal(loc)
            || !AppHelpers.isGpsLocation(loc)
            || !mapView.isCenterLocked()
        ) {
            // Requires auto-zoom enabled, at least 10 s since the last schedule, a real GPS fix
            // and a locked map centre.
            return false
        }

        // move map and set it
        busy = true

        // get current average speed
        var speed = LocationTracker.getAverageSpeed()

        // special case for close guiding point (update center and finish)
        val navigator = LocusUtils.getCache().currentGuide
        // Point guidance: under 100 m the zoom is left as it is. Over 2000 m it falls through to
        // speed-based zoom. In between, the camera frames two shifted positions.
        if (navigator is PointGuidance) {
            val navPg = navigator
            if (navPg.distance < 100f) {
                // navigation point already quite close - skip zoom
                busy = false
                return true
            } else if (navPg.distance > 2000f) {
                // very far point, better skip

            } else {
                // prepare center infront of navigating point, and 1/5 to that point
                loc.run {
                    val p2 = navPg.target.G0
                    val d = LocationUtils.getDistance(this, p2)
                    val b = LocationUtils.getBearing(this, p2)
                    // The first position lies d/4 opposite the bearing to the target. With d =
                    // 1000 m, that is 250 m back, and the second is at 200 m (d/5) along the
                    // bearing.
                    val shiftedStart = LocationUtils.computeLocation(
                        this.E0, this.Z, d / 4, b + 180, false
                    )
                    val shiftedTarget = LocationUtils.computeLocation(
                        E0, Z, d / 5, b, false
                    )
                    val locations = arrayOf<Location>(
                        GeometryConverter.toLocation(shiftedStart),
                        GeometryConverter.toLocation(shiftedTarget)
                    )
                    mapView.cameraController.showLocations(locations, false)
                }
                busy = false
                return true
            }
        }

        // compute zoom from current speed
        var zoom: ZoomValue? = null
        // speeds and scales are parallel tables; fewer than two speeds leave zoom null, so the
        // camera is not changed.
        val settings = Prefs.getAutoZoom()
        if (settings.isActive()) {
            // check if speed below minimal
            // levels
            if (settings.speeds.size < 2) {
                zoom = null
            } else if (speed < settings.speeds[0]) {
                zoom = ZoomValue(settings.scales.first(), -1)
            } else if (speed > settings.speeds[settings.speeds.size - 1]) {
                // speed above maximal levels, check if there is
                // some zoom defined
                zoom = ZoomValue(settings.scales.last(), -1)
            } else {
                // in-between values, choose correctly to
                // return values
                var interval = settings.speeds.size - 2
                // Finds i with speeds[i] <= speed < speeds[i+1]; if none matches, the last
                // interval stays selected.
                for (i in 0 until settings.speeds.size - 1) {
                    if (speed >= settings.speeds[i] && speed < settings.speeds[i + 1]) {
                        interval = i
                        break
                    }
                }

                // compute correct extents
                val startSpeed = settings.speeds[interval]
                val endSpeed = settings.speeds[interval + 1]
                val startScale = settings.scales[interval]
                val endScale = settings.scales[interval + 1]
                // Clamped so the interpolation never leaves the interval's scale range.
                if (speed < startSpeed) {
                    speed = startSpeed.toFloat()
                } else if (speed > endSpeed) {
                    speed = endSpeed.toFloat()
                }

                // compute correct scale now
                val currentScale = startScale -
                        (startScale - endScale) * ((speed - startSpeed) / (endSpeed - startSpeed))

                // create zoom
                zoom = ZoomValue(currentScale, -1)
            }
        }

        /*
         *  ADDITIONAL ZOOM CORRECTION USING TIME TO SELECTED NAVIGATION POINT
         */

        if (zoom != null) {
            // Used as a breakable block; every path ends in exactly one break.
            while (true) {

                // control whether it still makes sense to zoom to specific point
                if ((navigator is TrackNavigator) && zoom != null) {

                    // check if we have setup for this control
                    if (!Prefs.getAutoZoom().zoomOnCommandRescale) {
                        lastPoint = null
                        this@AutoZoomController.zoomMultiplier = 1f
                        break
                    }

                    // get current point
                    val selected: Point?
                    val timeToSelected: Long
                    // Both values are read under stateLock so they come from the same navigator
                    // update.
                    synchronized(TrackNavigator.stateLock) {
                        // just get variable
                        val nav = navigator
                        selected = nav.selectedPoint
                        timeToSelected = nav.timeToSelected
                    }

                    // evaluate first time + different point
                    if (selected != lastPoint) {
                        // A newly selected point clears firstFix, so a correction above 1 starts
                        // to decay instead of being held.
                        firstFix = false
                    }
                    lastPoint = selected

                    // if not close - do auto-zoom
                    if (timeToSelected >= 40000L) {
                        // while a correction is active on the first fix of the point,
                        // keep the current correction (handled below)
                        if (!(zoomMultiplier > 1f && firstFix)) {
                            // if we have some correction active, use it
                            if (zoomMultiplier > 1f) {
                                // decrease volume of correction slowly
                                zoomMultiplier /= (System.currentTimeMillis() - lastZoomTime) / 1E3f * 0.3f + 1f
                                if (zoomMultiplier < 1f) {
                                    zoomMultiplier = 1f
                                }

                                // correct current zoom
                                zoom = ZoomValue(zoom.cameraScale * zoomMultiplier, -1)
                                break
                            }
                            zoomMultiplier = 1f
                            firstFix = true
                            break
                        }
                    }

                    // we have current point close, compute zoom correction
                    firstFix = true
                    // The factor is min(1, (40000 - t)/40000 × 1.1) × 4. At t = 20000 it is 2.2,
                    // and it reaches 4 below about 3636 ms. An existing multiplier is never
                    // lowered here, so a held correction at t >= 40000 stays unchanged.
                    zoomMultiplier = zoomMultiplier.coerceAtLeast(
                        min(1f, (40000f - timeToSelected) / 40000f * 1.1f) * 4f
                    )
                    zoom = ZoomValue(zoom.cameraScale * zoomMultiplier, -1)
                    break
                }

                // auto-zoom has no relevance to command control, do basic rescale
                lastPoint = null
                zoomMultiplier = 1f
                break
            }

            // update map camera
            lastZoomTime = System.currentTimeMillis()
            mapView.cameraController.zoomTo(zoom.cameraScale, false)
        }
        // Cleared on every normal exit so scheduleAutoZoom may run again.
        busy = false
        return true
    }

    /**
     * Method that is called from auto-zoom [worker]. Periodically applies
     * auto-zoom for the current location.
     */
    private fun worker() {
        // pause initially
        Thread.sleep(500L)

        // do cycle while this thread is still the current worker
        while (worker === Thread.currentThread()) {
            try {
                val loc = LocationTracker.getValidLocation(2, false)
                if (loc != null) {
                    autoZoomToLocation(loc)
                }

                // A failed or interrupted sleep is ignored and the loop continues.
                try {
                    // pause between cycles
                    Thread.sleep(500L)
                } catch (t: Throwable) {
                }
            } catch (e: Exception) {
                // Errors are only logged; the loop continues.
                logE("worker()", e)
            }
        }
    }

    /**
     * @return `true` if auto-zoom is enabled, `false` otherwise
     */
    fun isAutoZoomEnabled(): Boolean {
        // All conditions must hold, including a non-null location and an unlocked camera zoom.
        return (Prefs.getAutoZoom().isActive()
                && LocationTracker.getValidLocation(2, false) != null
                && GnssSourceManager.isGnssSource
                && mapView.isInitialized() && !mapView.cameraState.scaleLockEnabled
                )
    }
}
