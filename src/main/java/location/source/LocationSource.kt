package location.source

import altitude.AltitudeFilter
import altitude.GnssSourceManager
import altitude.LocationTracker
import app.ads.ProgressCallback
import app.alarmstate.GnssSatellite
import app.base.BaseApplication
import app.compass.calibration.OrientationSensor
import app.event.GpsEvent
import app.locus.util.AppHelpers
import app.logging.LogCategories
import app.ui4.ViewUtils
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import app.actionlist.TrackActions
import geometry.LocationUtils
import locus.api.objects.extra.Location
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import kotlin.math.abs

/**
 * Base class for various incoming location sources.
 *
 * @property useAltitudeManager true if [AltitudeFilter] should be applied to incoming GPS locations.
 */
abstract class LocationSource(
    val useAltitudeManager: Boolean
) {

    /**
     * Optional listener.
     */
    private var listener: AltitudeFilter? = null
    @JvmField protected var updateCount: Int = 0

    /**
     * Locations received from the current provider since it last changed, counted before any
     * filtering (the count [processLocation] keeps).
     */
    val receivedCount: Int
        get() = updateCount

    /**
     * Quality of the current fix as LocationTracker.getValidLocation checks it: the number of
     * locations received from the current provider since it last changed ([receivedCount]), so a
     * minimal quality of 3 asks for at least three fixes from the same provider.
     */
    val fixQuality: Int
        get() = updateCount

    /**
     * Altitude manager filter of this source, set while the source runs with [useAltitudeManager].
     */
    val altitudeFilter: AltitudeFilter?
        get() = listener
    @JvmField protected var gpsFixed: Boolean = false
    var running: Boolean = false
        private set

    /**
     * Simple enum for retrieving origin of the source.
     */
    abstract fun getSourceType(): LocationSourceType

    /**
     * Simple check if current source can be registered, or used.
     * @return `true` if source accepts application.
     */
    open fun accepts(app: BaseApplication): Boolean {
        return true
    }

    /**
     * Starts current source.
     */
    fun start(app: BaseApplication) {
        logDebug { "start()" }

        // register to events
        EventBus.getDefault().register(this)

        // create optional altitude manager for GPS filtering
        if (useAltitudeManager) {
            // create new altitude manager
            listener = AltitudeFilter()

            // register to sensor manager, created lazily on first use
            if (OrientationSensor.instance == null) {
                // Checked again under the lock so two threads passing the outer check create only
                // one sensor instance.
                synchronized(OrientationSensor.lock) {
                    if (OrientationSensor.instance == null) {
                        OrientationSensor.instance = OrientationSensor()
                    }
                }
            }
            OrientationSensor.instance!!.addListener(listener!!)
        }

        // initiate platform specific provider
        running = initProvider(app)
    }

    /**
     * Init platform specific provider for incoming locations.
     */
    abstract fun initProvider(app: BaseApplication): Boolean

    /**
     * Pauses current location provider.
     */
    open fun pause() {
        // DO nothing
    }

    /**
     * Handle incoming locations.
     */
    @Synchronized
    fun processLocation(location: Location, applyOffset: Boolean): Boolean {
        // Locations are dropped while running is false (before start, after stop, or when
        // initProvider returned false) and whenever another source is current.
        logDebug { "onLocationChanged(${AppHelpers.toLogString(location)}, $applyOffset)" }

        // check if source is the one used
        if (!running || GnssSourceManager.currentSource != this) {
            logDebug {
                "onLocationChanged(${AppHelpers.toLogString(location)}), source no longer active, active: " +
                        GnssSourceManager.currentSource
            }
            return false
        }

        // handle change for "update provider"
        val lastLocation = LocationTracker.lastRawLocation
        // A changed j(9) value restarts the count; the increment below makes the first location
        // after the change count as 1. Rejected locations are counted too, since filtering comes
        // later.
        if (lastLocation.j(9) != location.j(9)) {
            logDebug {
                "onLocationChanged($location), provider changed from " +
                        "${lastLocation.j(9)} to " +
                        location.j(9)
            }

            // reset update count
            updateCount = 0
        }
        updateCount++

        // apply elevation offset to input GPS element
        if (AppHelpers.isGpsLocation(location)) {
            if (applyOffset) {
                TrackActions.onApplyGpsElevationOffset(location)
            }

            // send location to altitude manager
            listener?.handleLocation2(location)
            logDebug {
                "onLocationChanged($location, $applyOffset), " +
                        "elevation modification by 'AltitudeManager' setup"
            }
        }

        // check ability to use loaded location
        if (AppHelpers.isNetworkLocation(lastLocation) && AppHelpers.isGpsLocation(location)) {
            val accLast = lastLocation.e(13)
            val accEvent = location.e(13)
            if (accLast != null && accEvent != null) {
                // A GPS location right after a network one is dropped when its e(13) exceeds ten
                // times the previous value: previous 5, new 60 is dropped, new 45 kept. A previous
                // value of zero or less disables this.
                if (accLast.toFloat() > 0.0F && accLast.toFloat() * 10.0F < accEvent.toFloat()) {
                    logDebug { "onLocationChanged($location), lot worst accuracy, ignore it" }
                    return false
                }
            }
        }

        // check if location can be used as next after previous
        if (AppHelpers.isGpsLocation(lastLocation) && AppHelpers.isGpsLocation(location)) {
            // get basic number of speed
            val distMetres = LocationUtils.computeDistance(lastLocation, location)
            val timeMillis = (location.Y - lastLocation.Y).toDouble()

            // get acceptable time interval
            if (getSourceType() == LocationSourceType.GNSS) {
                // get some interval for check of input location update
                val check = 250 + if (distMetres < 0.01) 250 else 0
                if (timeMillis < check) {
                    logDebug { "onLocationChanged($location), too frequent update, ignore it" }
                    return false
                }
            }

            // calculate speed
            val speedMs = distMetres / (timeMillis / 1000.0)
            // Both limits must be exceeded: 600 m in 1 s (600 m/s) is dropped, while any jump
            // arriving within 500 ms passes this check.
            if (speedMs > 500 && timeMillis > 500) {
                return false
            }

            // try to handle missing or low speed
            val speed = location.e(11)
            // A missing e(11) value is filled with the speed computed from the last GPS location,
            // when some time has passed since it.
            if (speed == null) {
                // no speed defined, use dynamically calculated speed
                if (timeMillis > 0) {
                    location.I(speedMs.toFloat())
                }
            } else if (speed.toFloat() < 0.5F) {
                // low speed, keep previous value when it jumps by more than 25
                val altLast = lastLocation.e(12)
                val altActual = location.e(12)
                if (altLast != null && altActual != null &&
                        abs(altActual.toFloat() - altLast.toFloat()) > 25.0) {
                    // With e(11) below 0.5, an e(12) step above 25 is replaced by the previous
                    // value: 100 then 130 becomes 100.
                    location.q(altLast.toFloat())
                }
            }
        }

        // hand the accepted location over
        ViewUtils.runOnMainThreadDelayed(0L) {
            // Delivery is posted to the main thread, so the method returns true before
            // GnssSourceManager receives the location.
            LocationTracker.onNewLocation(location, getSourceType())
        }

        return true
    }

    /**
     * Simple resume method for usage in provider.
     */
    open fun resume() {
        // DO nothing
    }

    /**
     * Stop current source.
     */
    fun stop() {
        logDebug { "stop()" }

        // unregister from events
        EventBus.getDefault().unregister(this)

        // unregister altitude manager from sensor manager
        if (OrientationSensor.instance == null) {
            synchronized(OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }
        OrientationSensor.instance!!.removeListener(listener)
        listener = null

        // stop GPS flags and platform provider
        running = false
        stopProvider()
        // Called after running is cleared, so the last location resent from setGpsFixed is
        // rejected by processLocation's active check.
        setGpsFixed(false, false)
        ProgressCallback.instance?.let {
            (it.data as Timer?)?.cancel()
            it.size = 0
        }
        ProgressCallback.instance = null
    }

    /**
     * Stop provider of incoming locations.
     */
    abstract fun stopProvider()

    /**
     * Reset whole stuff.
     */
    open fun reset() {
        // DO nothing
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GpsEvent) {
        throw NullPointerException()
    }

    fun setGpsFixed(gpsFix: Boolean, increase: Boolean) {
        logDebug { "setGpsFixed($gpsFix, $increase), current: $gpsFixed" }

        // Only a change of state acts; repeating the current value just logs.
        if (gpsFix && !gpsFixed) {
            gpsFixed = true
            if (increase) {
                val monitor = ProgressCallback.instance
                        ?: ProgressCallback(28, 0.toShort()).also { ProgressCallback.instance = it }
                (monitor.data as Timer?)?.let {
                    it.cancel()
                    monitor.data = null
                }

                if (monitor.size != 1) {
                    monitor.size = 1
                    val notify = Prefs.gnssFixGet
                    if (notify.enabled) {
                        logDebug { "onGpsFixAcquire(), play notify" }
                        notify.item.play(null)
                    }
                }
            }
        } else if (!gpsFix && gpsFixed) {
            gpsFixed = false

            // send last location as 'network provider'
            if (AppHelpers.isGpsLocation(LocationTracker.lastLocation)) {
                logDebug { "setGpsFixed($gpsFix, $increase), sending last location again as 'NETWORK'" }
                val network = LocationTracker.getLastLocation(true)
                network.B("network")

                // The resent copy passes the same filters and needs this source to be active;
                // false keeps the GPS elevation offset from being applied.
                processLocation(network, false)
            }

            // check finished state
            if (increase) {
                val monitor = ProgressCallback.instance
                        ?: ProgressCallback(28, 0.toShort()).also { ProgressCallback.instance = it }
                // State 2 is entered once per loss of fix; any earlier timer is cancelled before
                // start().
                if (monitor.size != 2) {
                    monitor.size = 2
                    (monitor.data as Timer?)?.let {
                        it.cancel()
                        monitor.data = null
                    }
                    monitor.notifyGpsFixLost2()
                }
            }
        }
    }

    companion object {

        fun notifyGnssStatus(satList: List<GnssSatellite>) {
            logDebug {
                "onGnssStatusChanged(${satList.size}), used: ${satList.count { it.isUsedInFix }}, visible: ${satList.size}"
            }
            GnssSourceManager.setSatellites(satList)
        }

        /**
         * Logs a debug message in the location category, building it only when debug level is enabled.
         */
        private inline fun logDebug(message: () -> String) {
            val category = LogCategories.location
            // message() is evaluated only when the category's minimum priority is 3 or lower, so
            // string building is skipped otherwise.
            if (category.minLevel.priority <= 3) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.debug(Logger.createTag(category, null), message(), null)
            }
        }
    }

}
