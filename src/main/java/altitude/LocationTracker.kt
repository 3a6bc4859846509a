/*
 * Keeps the process-wide current location and the speed estimates derived from it. onNewLocation
 * is the entry point for each fix received from the system. Under `lock` it keeps a raw copy and
 * stores GNSS fixes. It also smooths GPS positions with a Kalman filter that rewrites position,
 * speed and bearing, and feeds the vertical-speed and slope filters. It then publishes the fix to
 * locationFlow, the interpolator and a LocationSync coroutine, and notifies the event bus and
 * listeners after the lock is released. The getters read this shared state, and
 * findLastKnownLocation merges it with system providers and the stored bytes, caching its answer
 * for a minute.
 */
package altitude

import app.actions7.ActionRegistry2
import android.content.Context
import android.location.LocationManager
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefString
import app.container.UpdateBuilder
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.description2.GeoDataUtils
import app.events3.LocationState
import geometry.LocationUtils
import app.location.guidance.NavigationTracker
import app.location.guidance.TrackNavigator
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import app.logging.LogCategories
import math.MatrixMath
import weltatra.android.locus.R
import app.locus.util2.LocusUtils
import org.greenrobot.eventbus.EventBus
import app.maps.internal.ComponentHolder
import app.smoothing.KalmanFilter
import app.smoothing.SmoothingFilter
import location.source.LocationSourceType
import app.locus.background.PaidStorage

object LocationTracker {

    /**
     * Monitor held by onNewLocation while the last, raw and filtered state is swapped; other code
     * can synchronize on it to read a consistent set.
     */
    @JvmField
    val lock = Object()

    /**
     * SupervisorJob keeps one failing child coroutine, such as a LocationSync call, from
     * cancelling the others or the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Starts from the stored last location, or from fixed default coordinates when nothing is
     * stored, so getLastLocation never returns null.
     */
    private var _lastLocation = loadLastLocationFromPrefs()

    /**
     * Replaced on every onNewLocation with an unfiltered copy of the incoming fix.
     */
    private var _lastRawLocation = Location(_lastLocation)

    // timestamp of the last GPS fix
    @Volatile
    @JvmField
    var lastFixTime: Long = 0L

    /**
     * Result of findLastKnownLocation, reused for 60 s after cachedLocationTime.
     */
    private var cachedLocation: Location? = null
    private var cachedLocationTime: Long = 0L

    /**
     * Receives each new location after filtering, inside onNewLocation.
     */
    val locationFlow = MutableStateFlow<Location?>(null)
    @JvmField
    val trackingFlow = MutableStateFlow<Location?>(null)

    /**
     * Interpolator that reads trackingFlow and gets each fix through addLocation; reset() cancels
     * its job and clears its points.
     */
    @JvmField
    val fixState = LocationInterpolator(scope, trackingFlow)

    init {
        // Runs once, when the object is first touched, on the Default dispatcher.
        scope.launch { LocationSync.observe() }
    }

    /**
     * Wall-clock time of the last write in saveLastLocation, used for its 5 s throttle.
     */
    var lastSaveTime = 0L
    const val MIN_SPEED = 0.5f           // m/s
    // Kalman filter used to smooth GPS positions
    var mCurFilter: ComponentHolder = ComponentHolder(1.0)
    // Last time the filter was applied
    var mLastFilterTime = 0L
    /**
     * Filter setting last used to build mCurFilter; starting at -1 makes the first filterLocation
     * call build one.
     */
    var mPrevFilterValue = -1

    /**
     * Overall smoothed speed read by getAverageSpeed; callers synchronize on the filter itself
     * before reading it.
     */
    val speed = SmoothingFilter(0.8, 0.0, null)

    @JvmField
    val stopTimer = KalmanFilter(1, 60, false).apply { timeoutMillis = 60000L }

    /**
     * Per-activity speed filters chosen by getSpeedForActivity; the string is passed as each
     * filter's key and the second argument as its starting value.
     */
    val movingSpeed = SmoothingFilter(0.99, 0.0, "KEY_F_LOCATION_STATE_LAST_SPEED_MOVING")
    val carSpeed = SmoothingFilter(0.999, 15.0, "KEY_F_LOCATION_STATE_LAST_SPEED_MOVING_CAR")
    val cycleSpeed = SmoothingFilter(0.999, 4.0, "KEY_F_LOCATION_STATE_LAST_SPEED_MOVING_CYCLE")
    val footSpeed = SmoothingFilter(0.999, 1.25, "KEY_F_LOCATION_STATE_LAST_SPEED_MOVING_FOOT")

    /**
     * In onNewLocation this receives the altitude change per second between consecutive GPS fixes.
     */
    @JvmField
    val accelerationFilter = KalmanFilter(2, 15, false).apply { timeoutMillis = 15000L }
    /**
     * In onNewLocation this receives altitude change per metre moved, only when horizontal speed
     * is at least 0.5 m/s.
     */
    val turnRateFilter = KalmanFilter(2, 15, false).apply { timeoutMillis = 15000L }
    /**
     * Job of the latest LocationSync.onLocationChanged call; cancelled before the next one is
     * launched.
     */
    private var updateJob: Job? = null

    /**
     * The provider is blanked on a restored location, so it is not treated as a fresh fix from its
     * original source.
     */
    private fun loadLastLocationFromPrefs(): Location {
        val location = Location()
        val bytes = PaidStorage.sec.getBytesPref("KEY_BA_LAST_LOCATION").takeIf { it.isNotEmpty() }
        if (bytes != null) {
            location.read(bytes)
            location.provider = ""
        } else {
            location.latitude = 50.07967
            location.longitude = 14.4298
        }
        return location
    }

    // ------------------------------------------------------------------------//
    // state getters - tracking lifecycle
    // ------------------------------------------------------------------------//

    @JvmStatic
    fun reset() {
        // Clears all speed, vertical and interpolation state; onNewLocation calls this when a
        // non-GPS fix follows a GPS one.
        speed.finish()
        movingSpeed.finish()
        carSpeed.finish()
        cycleSpeed.finish()
        footSpeed.finish()
        accelerationFilter.reset()
        turnRateFilter.reset()
        fixState.job?.cancel()
        fixState.job = null
        fixState.lastLocation = null
        fixState.nextLocation = null
        fixState.progress = 0.0f
        // The altitude filter is optional, so nothing is reset when the GNSS state has none.
        GnssSourceManager.state.altitudeFilter?.reset()
    }

    // ------------------------------------------------------------------------//
    // state getters - location access
    // ------------------------------------------------------------------------//

    @JvmStatic
    fun getLastLocation(makeClone: Boolean): Location {
        // A clone lets the caller change the result without touching the shared instance, which
        // onNewLocation replaces but does not mutate afterwards.
        return if (makeClone) {
            Location(_lastLocation)
        } else {
            _lastLocation
        }
    }

    /**
     * The last location, not a copy: same as getLastLocation(false).
     */
    @JvmStatic
    val lastLocation: Location
        get() = _lastLocation

    /**
     * Copy of the last location as received, taken before the position filter moved it.
     */
    val lastRawLocation: Location
        get() = _lastRawLocation

    /**
     * Returns last valid GPS location.
     *
     * @param minFixQuality minimal required fix quality of the current source, ignored if not positive.
     * @param makeClone should resulting [Location] be clone of original one.
     * @return last valid GPS, or null.
     */
    @JvmStatic
    fun getValidLocation(minFixQuality: Int = 0, makeClone: Boolean = true): Location? {
        // Example: minFixQuality 3 with current fixQuality 2 fails the check; 0 or a negative
        // value skips it.
        val qualityCheck = if (minFixQuality > 0) {
            GnssSourceManager.state.fixQuality >= minFixQuality
        } else true
        // Null when the last location is not from GPS or the quality check fails.
        return (_lastLocation.takeIf { it.isGpsLocation && qualityCheck }?.let {
            if (makeClone) Location(it) else it
        })
    }

    /**
     * Returns copy of the last location if it comes from GPS or network, otherwise null.
     */
    @JvmStatic
    fun getFreshLocation(): Location? {
        // Anything else, such as the restored location whose provider was blanked at start-up,
        // yields null.
        if (_lastLocation.isGpsLocation || _lastLocation.isNetworkLocation) {
            return Location(_lastLocation)
        } else {
            return null
        }
    }

    /**
     * Returns either a location with no error text, or null with a localized message telling why
     * GPS data is unavailable.
     */
    @JvmStatic
    fun checkGpsAvailability(): Pair<Location?, String> {
        // Protect
        if (!GnssSourceManager.isGnssSource) {
            // Checked before the location, so a non-GNSS source always reports the GPS-required
            // message.
            return Pair(null, ResourceUtils.getString(R.string.function_require_gps_on))
        }

        // Get last Location
        val logic = getValidLocation()
        // getValidLocation may return null, so this check also covers a last location that is not
        // from GPS.
        if (!LocationUtils.isLatLonValid(logic)) {
            return Pair(null, ResourceUtils.getString(R.string.gps_signal_not_yet_available))
        }
        return Pair(logic, "")
    }

    // ------------------------------------------------------------------------//
    // state getters - detection logic
    // ------------------------------------------------------------------------//

    @JvmStatic
    fun getSpeedThreshold(): Float {
        // With GNSS the threshold is the average speed, but never below MIN_SPEED; with other
        // sources it comes from a user setting.
        return if (GnssSourceManager.isGnssSource) {
            max(MIN_SPEED, getAverageSpeed())
        } else {
            (PrefsExpert.mapInputPref0.value as PrefString).getFloat()
        }
    }

    /**
     * Returns 0 until the speed filter is initialized.
     */
    @JvmStatic
    fun getAverageSpeed(): Float {
        // The flag and the value are read in two separate locks, so another thread may update the
        // filter between them.
        val initialized = synchronized(speed) { speed.initialized }
        if (initialized) {
            val value = synchronized(speed) { speed.smoothedValue }
            return value.toFloat()
        }
        return 0f
    }

    /**
     * Returns smoothed speed for the given activity type, at least [MIN_SPEED].
     */
    @JvmStatic
    fun getSpeedForActivity(activityType: Int): Float {
        // Activity codes are grouped into the car, cycle and foot filters; any other code uses the
        // general moving filter.
        val filter = when (activityType) {
            6, 0, 1, 7 -> carSpeed
            2, 4, 9, 5, 13, 8 -> cycleSpeed
            3, 10, 11 -> footSpeed
            else -> movingSpeed
        }

        val initialized = synchronized(filter) { filter.initialized }
        if (initialized) {
            val value = synchronized(filter) { filter.smoothedValue }
            // Example: a smoothed 0.3 m/s returns 0.5 m/s, because the result is clamped to
            // MIN_SPEED.
            return maxOf(MIN_SPEED, value.toFloat())
        }
        return MIN_SPEED
    }

    /**
     * Returns true if the smoothed average speed exceeds [MIN_SPEED].
     */
    @JvmStatic
    fun isMoving(): Boolean = getAverageSpeed() > MIN_SPEED

    // ------------------------------------------------------------------------//
    // filtering
    // ------------------------------------------------------------------------//

    /**
     * Smooths position of [location] with the Kalman filter selected in settings and
     * computes its speed and bearing from the filter state.
     */
    fun filterLocation(location: Location) {
        // The filter holder is rebuilt only when the setting changes, so filter state carries over
        // between fixes otherwise.
        val filterType = Prefs.gpsLocationFilter.getInt()
        if (mPrevFilterValue != filterType) {
            mPrevFilterValue = filterType
            // Light, medium and heavy map to different ComponentHolder arguments; any other value
            // falls back to 1.5.
            mCurFilter = when (filterType) {
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_LOCATION_FILTER_LIGHT) -> ComponentHolder(2.0)
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_LOCATION_FILTER_MEDIUM) -> ComponentHolder(7.0)
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_LOCATION_FILTER_HEAVY) -> ComponentHolder(30.0)
                else -> ComponentHolder(1.5)
            }
            // Resetting the time makes dt zero on the first step after a new filter is built.
            mLastFilterTime = location.time
        }
        val holder = mCurFilter
        val latitude = location.latitude
        val longitude = location.longitude
        // Milliseconds converted to seconds; a fix older than the last filtered one gives a
        // negative dt.
        val dt = (location.time - mLastFilterTime) / 1000.0
        val filter = holder.filter

        // time step of the state transition
        val transition = filter.stateTransition.data
        // Both position rows of the transition matrix get the same time coefficient, so latitude
        // and longitude advance alike.
        transition[0][2] = dt * 0.001
        transition[1][3] = transition[0][2]
        // Coordinates are scaled by 1000 before they enter the filter as the observation.
        filter.observation.setValues(latitude * 1000.0, longitude * 1000.0)

        // predict
        MatrixMath.multiply(filter.stateTransition, filter.stateEstimate, filter.predictedState)
        // Predicted covariance = F·P·Fᵀ + Q, built in the shared scratch matrices.
        MatrixMath.multiply(filter.stateTransition, filter.estimateCovariance, filter.bigSquareScratch)
        MatrixMath.multiplyByTransposeOfB(
            filter.bigSquareScratch, filter.stateTransition, filter.predictedEstimateCovariance
        )
        MatrixMath.add(
            filter.predictedEstimateCovariance, filter.processNoiseCovariance, filter.predictedEstimateCovariance
        )

        // innovation = observation - model * predicted state
        val model = filter.observationModel
        val predicted = filter.predictedState
        val innovation = filter.innovation
        val innovationData = innovation.data
        // Computes the model times the predicted state by hand, then subtracts it from the
        // observation in the next loop.
        for (row in 0 until innovation.rows) {
            for (col in 0 until innovation.cols) {
                innovationData[row][col] = 0.0
                for (k in 0 until model.cols) {
                    innovationData[row][col] += model.data[row][k] * predicted.data[k][col]
                }
            }
        }
        val observation = filter.observation
        for (row in 0 until observation.rows) {
            for (col in 0 until observation.cols) {
                innovationData[row][col] = observation.data[row][col] - innovationData[row][col]
            }
        }

        // innovation covariance
        MatrixMath.multiplyByTransposeOfB(filter.predictedEstimateCovariance, model, filter.verticalScratch)
        val covariance = filter.innovationCovariance
        MatrixMath.multiply(model, filter.verticalScratch, covariance)
        val covarianceCols = covariance.cols
        val covarianceData = covariance.data
        // S = H·P'·Hᵀ + R; covarianceData aliases this matrix, so the elimination below destroys S
        // in place.
        MatrixMath.add(covariance, filter.observationNoiseCovariance, covariance)

        // invert innovation covariance by Gauss-Jordan elimination
        val inverse = filter.innovationCovarianceInverse
        val inverseCols = inverse.cols
        val inverseData = inverse.data
        // The inverse starts as identity and receives every row operation applied to S.
        inverse.setIdentity()
        val size = covariance.rows
        for (i in 0 until size) {
            // For a zero pivot, the next row below with a non-zero entry in this column is swapped
            // into place in both matrices.
            if (covarianceData[i][i] == 0.0) {
                var r = i + 1
                while (r < size && covarianceData[r][i] == 0.0) {
                    r++
                }
                // If no such row exists the elimination stops, leaving the inverse as far as it
                // got.
                if (r == size) {
                    break
                }
                val row = covarianceData[i]
                covarianceData[i] = covarianceData[r]
                covarianceData[r] = row
                val inverseRow = inverseData[i]
                inverseData[i] = inverseData[r]
                inverseData[r] = inverseRow
            }
            // Normalizes the pivot row to 1, then clears the column from every other row, keeping
            // both matrices in step.
            val scale = 1.0 / covarianceData[i][i]
            for (c in 0 until covarianceCols) {
                covarianceData[i][c] *= scale
            }
            for (c in 0 until inverseCols) {
                inverseData[i][c] *= scale
            }
            for (r in 0 until size) {
                if (i != r) {
                    val factor = -covarianceData[r][i]
                    for (c in 0 until covarianceCols) {
                        covarianceData[r][c] += factor * covarianceData[i][c]
                    }
                    for (c in 0 until inverseCols) {
                        inverseData[r][c] += factor * inverseData[i][c]
                    }
                }
            }
        }

        // update state estimate
        MatrixMath.multiply(filter.verticalScratch, inverse, filter.optimalGain)
        MatrixMath.multiply(filter.optimalGain, innovation, filter.stateEstimate)
        MatrixMath.add(filter.stateEstimate, predicted, filter.stateEstimate)

        // estimate covariance = (identity - gain * model) * predicted covariance
        MatrixMath.multiply(filter.optimalGain, model, filter.bigSquareScratch)
        val scratch = filter.bigSquareScratch
        val scratchData = scratch.data
        val scratchCols = scratch.cols
        for (row in 0 until scratch.rows) {
            for (col in 0 until scratchCols) {
                if (row == col) {
                    scratchData[row][col] = 1.0 - scratchData[row][col]
                } else {
                    scratchData[row][col] = 0.0 - scratchData[row][col]
                }
            }
        }
        // New estimate covariance = (I − K·H)·P', written straight into the filter's estimate.
        val estimate = filter.estimateCovariance
        val estimateData = estimate.data
        for (row in 0 until estimate.rows) {
            for (col in 0 until estimate.cols) {
                estimateData[row][col] = 0.0
                for (k in 0 until scratchCols) {
                    estimateData[row][col] += scratchData[row][k] * filter.predictedEstimateCovariance.data[k][col]
                }
            }
        }
        // Recorded after the update, so the next call measures dt from this fix.
        mLastFilterTime = location.time

        // filtered position
        val position = holder.getPosition()
        location.latitude = position[0]
        location.longitude = position[1]

        // speed from the filtered velocity
        val altitude: Number = location.altitude ?: 0.0f
        val altitudeValue = altitude.toFloat()
        // Haversine of the span between the filtered position and that position minus the scaled
        // velocity offset, scaled by the altitude plus a fixed constant. The 1000 factors cancel
        // inside atan2. The result is stored as the speed.
        val from = holder.getPosition()
        val velocity = holder.getOffsetScaled()
        from[0] = Math.toRadians(from[0])
        from[1] = Math.toRadians(from[1])
        velocity[0] = Math.toRadians(velocity[0])
        velocity[1] = Math.toRadians(velocity[1])
        val lat = from[0]
        val dLat = velocity[0]
        val sinLat = Math.sin(dLat / 2.0)
        val sinLon = Math.sin(velocity[1] / 2.0)
        val cosLat = Math.cos(lat - dLat)
        val a = Math.cos(from[0]) * cosLat * sinLon * sinLon + sinLat * sinLat
        location.speed = ((altitudeValue + 6.371009E06)
                * (Math.atan2(Math.sqrt(a) * 1000.0, Math.sqrt(1.0 - a) * 1000.0) * 2.0)).toFloat()

        // bearing only for a noticeable speed
        if ((location.speed ?: 0.0f) > 0.25f) {
            val start = holder.getPosition()
            val delta = holder.getOffsetScaled()
            start[0] = Math.toRadians(start[0])
            start[1] = Math.toRadians(start[1])
            delta[0] = Math.toRadians(delta[0])
            delta[1] = Math.toRadians(delta[1])
            // Initial bearing from the earlier point (position minus offset) to the filtered
            // position, in degrees from atan2, so in the range −180 to 180.
            val previousLat = start[0] - delta[0]
            val y = Math.cos(start[0]) * Math.sin(delta[1])
            val x = Math.sin(start[0]) * Math.cos(previousLat)
            val z = Math.cos(start[0]) * Math.sin(previousLat)
            location.bearing = Math.toDegrees(Math.atan2(y, x - Math.cos(delta[1]) * z)).toFloat()
        }
    }

    // ------------------------------------------------------------------------//
    // notification about change
    // ------------------------------------------------------------------------//

    /**
     * Notify all registered listeners about location change.
     */
    private fun notifyAboutChange(loc: Location) {
        val category = LogCategories.location
        // The state built for this debug line is computed only when the location category's level
        // allows priority 3 or below.
        if (category.level.priority <= 3) {
            val logger = Logger.current ?: LoggerDefault
            val tag = Logger.getTag(category, null)
            val lastLoc = _lastLocation.e(23)
            val navActive =
                (if (LocusUtils.cache != null) LocusUtils.getCache().currentGuide else null) is NavigationTracker
            logger.logD(tag, "notifyAboutChange(" + loc + "), loc:" + lastLoc + ", navActive:" + navActive, null)
        }

        val eventBus = EventBus.getDefault()
        // Posting is skipped when no subscriber exists, avoiding a LocationState allocation per
        // fix.
        if (eventBus.hasSubscriberForEvent(LocationState::class.java)) {
            eventBus.post(LocationState(loc, loc.isGpsLocation))
        }

        var changeTarget = false
        var snapPoint: Location? = null

        val isGps = loc.isGpsLocation
        // Snap handling runs only for GPS fixes while the current guide is a NavigationTracker and
        // the snap-to-track setting is on.
        if (isGps && (if (LocusUtils.cache != null) LocusUtils.getCache().currentGuide else null) is NavigationTracker) {
            if (Prefs.navigationSnapToTrack.value as Boolean) {
                val navigator = LocusUtils.getCache().currentGuide as TrackNavigator
                LocusUtils.getCache()
                changeTarget = true

                if (navigator is NavigationTracker && navigator.hasLocation) {
                    val locMiddle = Location(loc)
                    snapPoint = locMiddle
                    locMiddle.latitude = navigator.targetLocation.latitude
                    locMiddle.longitude = navigator.targetLocation.longitude
                }
            }
        }

        // Notify about new location
        GnssSourceManager.listeners.toTypedArray().forEach { listener ->
            listener.onLocation(loc)
        }
    }

    // ------------------------------------------------------------------------//
    // life cycle
    // ------------------------------------------------------------------------//

    /**
     * Called only on new location received from the systems.
     */
    @JvmStatic
    fun onNewLocation(loc: Location, source: LocationSourceType) {
        // Checked before the lock, so logging happens even if the update then fails.
        val category = LogCategories.location
        if (category.level.priority <= 3) {
            (Logger.current ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "onNewLocation(" + loc.toStringL() + ", " + source + ")",
                null
            )
        }
        try {
            // Everything that replaces the last-location state happens under one lock so readers
            // never see a mixed update.
            synchronized(LocationTracker.lock) {
                // previous location
                val oldLoc = _lastLocation

                // store raw copy before filtering
                val rawLoc = Location(loc)
                _lastRawLocation = rawLoc

                // Save only GNSS to Prefs
                if (source == LocationSourceType.GNSS) {
                    // Only GNSS-sourced fixes are stored, and the stored copy is the raw,
                    // unfiltered one.
                    saveLastLocation(rawLoc)
                }

                // Save last fix time & update filter
                if (loc.isGpsLocation) {
                    // GPS fixes update the fix time, pass through the Kalman filter and fill a
                    // fresh update container.
                    lastFixTime = loc.time
                    filterLocation(loc)
                    UpdateBuilder.fillLocation(UpdateBuilder.freshContainer(), loc)

                    // vertical speed and slope against the previous GPS fix
                    if (oldLoc.isGpsLocation) {
                        // Example: fixes 1 s apart, 10 m apart, altitude up 1 m: vertical speed
                        // 1.0 enters accelerationFilter, horizontal speed 10 m/s passes 0.5, and
                        // slope 0.1 enters turnRateFilter.
                        val dtSec = (loc.time - oldLoc.time) * 1.0 / 1000.0
                        val d = LocationUtils.distance(oldLoc, loc)
                        // Pairs closer than 0.05 s or 0.1 m are skipped, avoiding division by tiny
                        // intervals.
                        if (!(dtSec <= 0.05) && !(d <= 0.1)) {
                            val altPrevious = oldLoc.altitude
                            val altCurrent = loc.altitude
                            if (altPrevious != null && altCurrent != null) {
                                val deltaAltitude = altCurrent.toDouble() - altPrevious.toDouble()
                                accelerationFilter.update(deltaAltitude / dtSec)
                                val horizontalSpeed = d / dtSec
                                if (horizontalSpeed >= 0.5) {
                                    val newTurnRate = deltaAltitude / d
                                    turnRateFilter.update(newTurnRate)
                                }
                            }
                        }
                    }
                } else if (oldLoc.isGpsLocation) {
                    // Last fix was GPS - reset
                    reset()
                }

                // Reset location updates
                updateJob?.cancel()

                // Set last location
                val oldValue = _lastLocation.j(9)
                _lastLocation = loc
                locationFlow.value = loc
                // The action state is set only when the j(9) value differs between the old and new
                // location.
                if (oldValue != loc.j(9)) {
                    ActionRegistry2.setActionState(10023L, true)
                }

                // A clone goes to the coroutine, since loc is shared as _lastLocation.
                val locClone = Location(loc)
                updateJob = scope.launch { LocationSync.onLocationChanged(locClone) }

                // add new location to interpolator
                fixState.addLocation(
                    loc, mCurFilter.getOffsetScaled(), (PrefsExpert.mapSettingsPref20.value as PrefBoolean).value as Boolean
                )
            }

            // Notify all listeners
            notifyAboutChange(getLastLocation(true))
        } catch (e: Exception) {
            // Any exception during the update is logged and swallowed, so the caller never sees
            // it.
            val errorCategory = LogCategory.CORE
            if (errorCategory.level.priority <= 6) {
                (Logger.current ?: LoggerDefault).logE(
                    Logger.getTag(errorCategory, null),
                    "onNewLocation(" + loc.toStringL() + ")",
                    e
                )
            }
        }
    }

    /**
     * Save last location object to Prefs.
     */
    private fun saveLastLocation(loc: Location) {
        // Rejects invalid coordinates, non-positive times, and sources other than GPS or network.
        if (!LocationUtils.isLatLonValid(loc) || loc.time <= 0L) {
            return
        }
        if (!loc.isNetworkLocation && !loc.isGpsLocation) {
            return
        }
        // save at most once per 5 s
        if (System.currentTimeMillis() - lastSaveTime <= 5000L) {
            return
        }
        lastSaveTime = System.currentTimeMillis()
        PaidStorage.sec.putBytesPref("KEY_BA_LAST_LOCATION", loc.asBytes)
    }

    /**
     * Returns the best guess of the current location from several sources, possibly null when
     * every source is empty or invalid.
     */
    @JvmStatic
    fun findLastKnownLocation(): Location? {
        // Synchronizes on the object itself, not on `lock`, so it does not wait for onNewLocation.
        synchronized(this) {
            // Step 1: Check freshest location
            val freshest = getFreshLocation()
            // A GPS or network fix younger than 5 s wins immediately.
            if (freshest != null && System.currentTimeMillis() - freshest.time < 5000L) {
                return freshest
            }

            // Step 2: Check cache
            if (cachedLocation != null && System.currentTimeMillis() - cachedLocationTime < 60 * 1000L) {
                return cachedLocation
            }

            // Step 3: Find newest last known location of system providers
            val locationManager = AppContextHolder.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var bestLocation: android.location.Location? = null
            // Checks every provider, enabled or not, keeping the newest fix; a provider that
            // throws is logged and skipped.
            for (str in locationManager.getProviders(false).reversed()) {
                try {
                    val lastKnownLocation = locationManager.getLastKnownLocation(str)
                    if (lastKnownLocation != null) {
                        val category = LogCategories.location
                        if (category.level.priority <= 3) {
                            (Logger.current ?: LoggerDefault).logD(
                                Logger.getTag(category, null),
                                "getLocationLastKnown(), provider: " + str + ", loc: " + lastKnownLocation,
                                null
                            )
                        }
                        if (bestLocation == null || lastKnownLocation.time > bestLocation.time) {
                            bestLocation = lastKnownLocation
                        }
                    }
                } catch (e: Exception) {
                    val errorCategory = LogCategory.CORE
                    if (errorCategory.level.priority <= 6) {
                        (Logger.current ?: LoggerDefault).logE(
                            Logger.getTag(errorCategory, null), "getLocationLastKnown()", e
                        )
                    }
                }
            }

            // Step 4: Compare with Prefs and Fake
            val bestLocClone = bestLocation?.let { GeoDataUtils.convertLocation(it) }
                ?.takeIf { LocationUtils.isLatLonValid(it) }
            val prefsBytes = PaidStorage.sec.getBytesPref("KEY_BA_LAST_LOCATION").takeIf { it.isNotEmpty() }
            val prefsLastLoc = prefsBytes?.let { Location().apply { read(it) } }
            val currentLastLoc = getFreshLocation()

            val locations = mutableListOf<Location>()
            // Up to three candidates: system, stored, and current GPS or network fix.
            locations.addAll(arrayOf(bestLocClone, prefsLastLoc, currentLastLoc).filterNotNull())

            if (locations.size > 1) {
                // The last element after sorting with LocationTimeComparator is the one returned.
                locations.sortWith(LocationTimeComparator)
            }

            // The stored location is used only when no other location was found.
            val fakeLoc = getLastLocation(true).takeIf { LocationUtils.isLatLonValid(it) }
            if (fakeLoc != null && locations.isEmpty()) {
                locations.add(fakeLoc)
            }

            val finalLoc = locations.lastOrNull()
            // Null is cached too, so an empty result is repeated for up to 60 s.
            cachedLocation = finalLoc
            cachedLocationTime = System.currentTimeMillis()
            return finalLoc
        }
    }
}
