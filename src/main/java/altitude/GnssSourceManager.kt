/*
 * Keeps one active LocationSource for the app, switches it on request and announces each switch
 * through sourceState, an EventBus SourceChangedEvent and the map content. Every switch goes
 * through setSource2. checkGpsNeeded, setActiveGnss and setSourceGnss2 only choose the source: a
 * sensor found for the stored active GNSS id, otherwise GmsLocationProvider. Listeners stay
 * ordered by update-mode priority. Each add, remove or GPS event asks the current source, through
 * a 250 ms throttle, to react to the listener set. Satellite lists are sorted, counted into the
 * shared gnssCounts and forwarded to listeners.
 */
package altitude

import app.actions7.ActionRegistry2
import app.alarmstate.GnssSatellite
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.event.GpsChangeEvent
import app.event.GpsStateEvent
import app.events3.SourceChangedEvent
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.logging.LogCategories
import app.resource.Throttle
import app.sensor.SensorManager2
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn
import app.location.SensorLocationListener
import gnss.GnssCounts
import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import locus.api.objects.extra.Location
import location.source.GmsLocationProvider
import location.source.GpsLocationSource
import location.source.IdleLocationSource
import location.source.ListenerLocationSource
import location.source.LocationSource
import location.source.LocationSourceType
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.actions4.IntentTaskHandler
import o.Scheduler
import altitude.LocationListener2 as LocationUpdateListener

object GnssSourceManager {

    var lastSource: LocationSource? = null

    /**
     * Synchronized because the list is also read from the task posted by setSatellites, outside
     * the object lock held by addListener and removeListener.
     */
    val listeners: MutableList<LocationUpdateListener> =
            Collections.synchronizedList(ArrayList())

    /**
     * Starts as an idle source, so state and sourceState always have a value; only setSource2
     * assigns it.
     */
    var currentSource: LocationSource =
            IdleLocationSource(false)
        private set

    init {
        // Registering at object initialization is what lets the onEvent handlers receive GPS
        // change and state events.
        EventBus.getDefault().register(this)
    }

    /**
     * Currently used [LocationSource], updated after every source switch.
     */
    val sourceState: MutableStateFlow<LocationSource> =
            MutableStateFlow(currentSource)

    /**
     * The [LocationSource] in use now (the value of [sourceState]).
     */
    val state: LocationSource
        get() = currentSource

    /**
     * Holds the external GNSS sensor id; 0 makes setSourceGnss2 skip the sensor lookup and use
     * GmsLocationProvider.
     */
    val activeGnssPref = PrefLong("KEY_L_ACTIVE_GNSS_SYSTEM", 0L)

    var satellites: List<GnssSatellite>? = null
        private set

    /**
     * A single instance changed in place by setSatellites, so every reader sees the counts of the
     * latest list.
     */
    @JvmField
    val gnssCounts = GnssCounts(0, 0)

    @JvmStatic
    fun getActiveGnss(): Long = (activeGnssPref.value as Number).toLong()

    /**
     * SIMULATION counts too, so a simulated source is treated like GNSS by checkGpsNeeded and
     * setActiveGnss.
     */
    @JvmStatic
    val isGnssSource: Boolean
        get() = currentSource.getSourceType() == LocationSourceType.GNSS ||
            currentSource.getSourceType() == LocationSourceType.SIMULATION

    var lastVisible: Boolean = AppContextHolder.flagState.value

    // ===========================================LISTENERS

    fun hasBackgroundListener(): Boolean {
        // A BACKGROUND_FORCE listener satisfies both this check and hasForceBackgroundListener.
        return listeners.firstOrNull {
            it.updateMode == UpdateMode.BACKGROUND ||
                it.updateMode == UpdateMode.BACKGROUND_FORCE
        } != null
    }

    @JvmStatic
    fun hasForceBackgroundListener(): Boolean {
        return listeners.firstOrNull {
            it.updateMode == UpdateMode.BACKGROUND_FORCE
        } != null
    }

    /**
     * Registers [listener] once. The current source is reset when the first listener with
     * [UpdateMode.BACKGROUND_FORCE] is added.
     */
    @Synchronized
    fun addListener(listener: LocationUpdateListener) {
        val category = LogCategories.location
        if (category.minLevel.priority <= 3) {
            (Logger.delegate ?: LoggerDefault).debug(
                    Logger.tag(category, null),
                    "addListener($listener), listeners: ${listeners.size}",
                    null
            )
        }
        // Read before adding, so the reset below fires only when the first forced background
        // listener arrives, not for later ones.
        val wasForced = hasForceBackgroundListener()
        // A duplicate is ignored completely: no re-sort, no update request and no reset.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            // keep listeners sorted by their update mode
            if (listeners.isNotEmpty()) {
                // Descending priority with a null mode counted as 0; e.g. priorities 1, null and 3
                // end up ordered 3, 1, null.
                listeners.sortWith(compareBy { -(it.updateMode?.priority ?: 0) })
            }
            requestUpdate()

            if (!wasForced && hasForceBackgroundListener()) {
                currentSource.reset()
            }
        }
    }

    @Synchronized
    fun removeListener(listener: LocationUpdateListener) {
        val category = LogCategories.location
        if (category.minLevel.priority <= 3) {
            (Logger.delegate ?: LoggerDefault).debug(
                    Logger.tag(category, null),
                    "removeListener($listener), listeners: ${listeners.size}",
                    null
            )
        }
        listeners.remove(listener)
        requestUpdate()
    }

    /**
     * The lambda reads currentSource when it runs, so it reaches whichever source is active at
     * that moment.
     */
    val updateThrottle = Throttle(windowMs = 250L) { currentSource.onListenersChanged() }

    fun requestUpdate() {
        updateThrottle.submit(Unit)
    }

    // ====================================SOURCE

    fun setSatellites(aSatellites: List<GnssSatellite>) {
        val category = LogCategories.location
        if (category.minLevel.priority <= 3) {
            (Logger.delegate ?: LoggerDefault).debug(
                    Logger.tag(category, null),
                    "onGnssStatusChanged(${aSatellites.size})",
                    null
            )
        }

        // Zeroed first because the counts object is reused; an empty list leaves both at 0.
        gnssCounts.used = 0
        gnssCounts.total = 0

        // Satellites used in the fix come first; e.g. 8 satellites with 3 used give used=3,
        // total=8 and those 3 at the head.
        val sorted = ArrayList(aSatellites).sortedWith(compareByDescending<GnssSatellite> { it.isUsedInFix })
        satellites = sorted

        sorted.forEach { satInfo ->
            if (satInfo.isUsedInFix) gnssCounts.used++
            gnssCounts.total++
        }

        // Listeners get the same list stored in satellites, from a posted task rather than inline.
        Scheduler.postDelayed(0L) { listeners.forEach { it.onSatellitesChanged(sorted) } }
    }

    @JvmStatic
    fun checkGpsNeeded(): Boolean {
        // Returns true whenever it acted: a non-GNSS source is replaced, and a GNSS source that is
        // not running or does not accept the app is restarted; false leaves the source untouched.
        if (!isGnssSource) {
            val category = LogCategories.location
            if (category.minLevel.priority <= 3) {
                (Logger.delegate ?: LoggerDefault).debug(
                        Logger.tag(category, null),
                        "onGpsNeeded(), not enabled, enabling",
                        null
                )
            }
            setSourceGnss2()
            return true
        } else if (!currentSource.running || !currentSource.accepts(app = AppContextHolder.app)
        ) {
            val category = LogCategories.location
            if (category.minLevel.priority <= 3) {
                (Logger.delegate ?: LoggerDefault).debug(
                        Logger.tag(category, null),
                        "onGpsNeeded(), source $currentSource in invalid state, restarting",
                        null
                )
            }
            restartGpsSource()
            return true
        }

        return false
    }

    fun restartGpsSource() {
        // Acts only for a GpsLocationSource: it first drops to the listener or idle source, then
        // selects a GNSS source again.
        if (currentSource is GpsLocationSource) {
            switchToGps(isUserChoice = true)
            setSourceGnss2()
        }
    }

    @JvmStatic
    fun setActiveGnss(aGnss: Long) {
        // Stored first, because setSourceGnss2 reads the id back through getActiveGnss.
        activeGnssPref.setValueWithDefaults(aGnss)
        if (isGnssSource) switchToGps(true)
        setSourceGnss2()
    }

    /**
     * Stops the current source, sets [source] as the active one, starts it and propagates
     * the change.
     */
    fun setSource2(source: LocationSource, isUserChoice: Boolean) {
        val category = LogCategories.location
        if (category.minLevel.priority <= 3) {
            (Logger.delegate ?: LoggerDefault).debug(
                    Logger.tag(category, null),
                    "setSource($source, $isUserChoice)",
                    null
            )
        }

        // Remember whether GPS should be started automatically.
        if (isUserChoice) {
            PaidStorage.prim.putPref(
                    source is GpsLocationSource,
                    "KEY_B_START_GPS_AUTOMATICALLY"
            )
        }

        // The old source is stopped before the field changes, and the new one is started before
        // sourceState is published, so collectors only see a started source.
        currentSource.stop()
        currentSource = source
        source.start(app = AppContextHolder.app)
        sourceState.value = currentSource

        // Re-apply the screen-on setting.
        PrefAlwaysScreenOn.updateScreenOn(Prefs.alwaysScreenOn)

        // The tracker gets its filter value reset to -1 and the last location's Z and E0 as a new
        // Location with UNDEFINED type.
        LocationTracker.mPrevFilterValue = -1
        val lastLocation = LocationTracker.lastLocation
        LocationTracker.onNewLocation(
                loc =
                        Location(
                                lastLocation.Z,
                                lastLocation.E0
                        ),
                source = LocationSourceType.UNDEFINED
        )

        // Clear satellites of the previous source.
        setSatellites(ArrayList())

        ActionRegistry2.setActionState(
                actionId = 10023L,
                enabled = true
        )

        // The map is notified only once its state is initialized; the EventBus event below is
        // posted in every case.
        if (LocusUtils.isMapStateInitialized()) LocusUtils.getMapContent().onLocationSourceChanged()

        EventBus.getDefault().post(SourceChangedEvent())
    }

    @Suppress("SameParameterValue")
    @JvmStatic
    fun switchToGps(isUserChoice: Boolean) {
        if (LocusUtils.isMapStateInitialized()) {
            setSource2(
                    source =
                            ListenerLocationSource(
                                    Objects.requireNonNull(LocusUtils.getMapContent())
                            ),
                    isUserChoice
            )
        } else {
            setSource2(IdleLocationSource(false), isUserChoice)
        }
    }

    @JvmStatic
    fun setSourceGnss2() {
        val activeGnss = getActiveGnss()
        val category = LogCategories.location
        if (category.minLevel.priority <= 3) {
            (Logger.delegate ?: LoggerDefault).debug(
                    Logger.tag(category, null),
                    "setSourceGnss(), activeGnss: $activeGnss",
                    null
            )
        }

        if (activeGnss != 0L) {
            // the data store has to be available before sensors are looked up
            LocusUtils.getDataStore() as IntentTaskHandler
            val sensorInfo = SensorManager2.findSensor(activeGnss)

            // A found sensor becomes a SensorLocationListener and the method returns; otherwise a
            // short warning toast is shown and the default provider follows.
            val source = sensorInfo?.let { SensorLocationListener(it) }
            if (source != null) {
                setSource2(source, isUserChoice = true)
                return
            }

            // external GNSS source not available, fall back to the default provider
            val text = ResourceUtils.getString(R.string.pref_gnss_unable_to_connect_external_gnss)
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
            toast.text = text
            toast.show(0L)
        }

        setSource2(source = GmsLocationProvider(), isUserChoice = true)
    }

    // ===========================================EVENTS

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: GpsChangeEvent) {
        // GPS events only request a throttled update and never switch sources.
        requestUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eV: GpsStateEvent) {
        requestUpdate()
    }
}
