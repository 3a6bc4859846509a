package ntrip.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.bluetooth3.SensorAdded
import app.bluetooth3.SensorRemoved
import app.callbacks2.ActionDispatcher
import app.callbacks2.CasterStore
import app.context.AppContextHolder
import app.di.AppComponentImpl
import app.di.ntripDatabaseProvider
import app.dialog.EventViewModel
import app.error.ErrorInfo
import app.geocaching2.GeocachingUtils
import app.ntrip.NtripService
import app.ntrip.NtripStreamClient
import app.sensor.SensorManager2
import altitude.GnssSourceManager
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.android.library.ntrip.service.model.Protocol
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import com.dradenia.android.sensors.SensorInfo
import component.AppComponent
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ntrip.DataChannels
import ntrip.entity.CasterEntity
import ntrip.entity.toNtripCasterParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The receiver's name as the client screen lists it (from its callers: the screen labels each
 * receiver with `it.name`; [SensorInfo.getName] is the name the sensor screens show).
 */
val SensorInfo.name: String
    get() = getName()

/**
 * Model of the NTRIP client screen ([NtripSingleClientFragment]): the one caster the client uses
 * (the caster selected in [DataChannels.selectedCaster], read from the NTRIP database), the GNSS
 * receivers that can take its correction data, and the state of the client that [NtripService]
 * runs. The connection outlives the screen: it is the service's, and the screen only starts and
 * stops it.
 */
class NtripConnectionViewModel : EventViewModel() {

    /** The caster store (the DAO of the NTRIP database), as the mount point model reaches it. */
    private val casterStore: CasterStore =
        (EntryPoints.get(AppContextHolder.app, AppComponent::class.java) as AppComponentImpl)
            .ntripDatabaseProvider.get().casterDao()

    /** The selected caster's name ("" while none is selected). */
    private val selectedCaster = DataChannels.selectedCaster.value as PrefString

    private val casterState = MutableStateFlow(noCaster(selectedCaster.value))

    /**
     * Connection parameters of the selected caster. While no stored caster has that name, the
     * parameters are empty and not valid (the screen then says that the caster's parameters are
     * invalid, and no connection can be started).
     */
    val casterParams: StateFlow<NtripCasterParams> = casterState.asStateFlow()

    private val sensorsState = MutableStateFlow(gnssReceivers())

    /** The registered GNSS receivers: the sensors that can take correction data. */
    val sensors: StateFlow<List<SensorInfo>> = sensorsState.asStateFlow()

    private val selectedSensorState = MutableStateFlow(initialSensor(sensorsState.value))

    /** The receiver that gets the correction data; null only while no receiver is registered. */
    val selectedSensor: StateFlow<SensorInfo?> = selectedSensorState.asStateFlow()

    /**
     * Whether the client runs (connecting, connected or paused); NtripStreamClient publishes it to
     * [NtripService.connectedFlow].
     */
    @Suppress("UNCHECKED_CAST")
    val connectionActive: StateFlow<Boolean> = NtripService.connectedFlow as StateFlow<Boolean>

    /** The client's event log, newest line first ([NtripService.appendLog]). */
    @Suppress("UNCHECKED_CAST")
    val connectionMessage: StateFlow<String> = NtripService.logFlow as StateFlow<String>

    /**
     * The response headers of the caster, one "name: value" line each; NtripStreamClient copies
     * them to [NtripService.extrasFlow] with every data block.
     */
    val clientHeaders: StateFlow<String> = (NtripService.extrasFlow as Flow<*>)
        .map { formatHeaders(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, formatHeaders(NtripService.extrasFlow.value))

    init {
        // the selected caster is read again whenever the caster table changes (its editor saved
        // it), under the name selected then (the editor renames the selection with the caster)
        viewModelScope.launch {
            createFlow(casterStore.database, false, arrayOf("caster")) { connection: SQLiteConnection ->
                val name = selectedCaster.value
                name to ActionDispatcher(0, name, null).invoke(connection) as CasterEntity?
            }.collect { (name, entity) ->
                casterState.value = entity?.toNtripCasterParams() ?: noCaster(name)
            }
        }
    }

    /**
     * Starts the client for the selected caster and receiver, or stops the running one.
     */
    fun toggleConnection() {
        if (connectionActive.value) {
            NtripService.stopService()
            return
        }
        val params = casterParams.value
        val sensor = selectedSensor.value
        // from its callers: the button is only offered for valid parameters; nothing to feed
        // without a receiver
        if (!params.isValid() || sensor == null) {
            return
        }
        startClient(params, sensor)
    }

    /**
     * Starts the client the way [NtripService.stopService] undoes it: a receiver that was not
     * running is started here and made the active GNSS source (the source used before is kept in
     * gnssActiveBeforeStart); a receiver that already runs is left as it is.
     */
    private fun startClient(params: NtripCasterParams, sensor: SensorInfo) {
        // a client left over (terminated, not yet released) is released first
        if (NtripService.activeClient != null) {
            NtripService.stopService()
        }
        NtripService.sensor = sensor
        NtripService.sensorStarted = !SensorManager2.hasConnector(sensor)
        if (NtripService.sensorStarted) {
            NtripService.gnssActiveBeforeStart = GnssSourceManager.getActiveGnss()
            // the active GNSS is kept as the sensor's id (GnssSourceManager.setSourceGnss2)
            GnssSourceManager.setActiveGnss(sensor.createdAt)
            SensorManager2.startSensor3(sensor)
        }
        // the client connects as soon as it is built (its connect loop starts in the constructor)
        var client: NtripStreamClient? = null
        client = NtripStreamClient(params, { problem: Any? ->
            // TERMINATED is final: the service's state is released, and the screen shows why.
            // The release runs on the main thread once this callback is done: a stop through
            // stopService has cleared activeClient by then and needs no second release.
            NtripService.scope.launch(Dispatchers.Main) {
                if (NtripService.activeClient === client) {
                    NtripService.stopService()
                }
            }
            dispatchEvent(ConnectionTerminatedEvent(problem as ErrorInfo))
            Unit
        }, sensor, NtripService.scope)
        NtripService.activeClient = client
    }

    /** Picks the receiver for the next connection (the screen offers it only while disconnected). */
    fun onSensorClick(sensor: SensorInfo) {
        if (!connectionActive.value) {
            selectedSensorState.value = sensor
        }
    }

    /**
     * Opens the editor of the selected caster ([NtripEditParamsFragment] with the caster's name).
     */
    fun onEditCasterClick() {
        val activity = AppContextHolder.currentActivity ?: return
        val fragment = NtripEditParamsFragment()
        fragment.arguments = Bundle().apply { putString("name", casterParams.value.name) }
        GeocachingUtils.showDialogForClass(fragment, activity)
    }

    /**
     * Opens the sensors manager (action 10706).
     */
    fun onSensorSettingsClick() {
        val activity = AppContextHolder.currentActivity ?: return
        ActionRegistry2.executeAction(10706L, activity, null, ActionSource.NTR_CLIENT, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorAdded) {
        refreshSensors()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorRemoved) {
        refreshSensors()
    }

    /** Reads the receivers again; a removed selected receiver gives way to the first one left. */
    private fun refreshSensors() {
        val list = gnssReceivers()
        sensorsState.value = list
        val selected = selectedSensorState.value
        if (selected == null || list.none { it.createdAt == selected.createdAt }) {
            selectedSensorState.value = initialSensor(list)
        }
    }

    private companion object {

        /**
         * from its callers: the receivers are the visible sensors with the GNSS feature (the types
         * that show the antenna offset), the ones that can hand correction data to the receiver.
         */
        fun gnssReceivers(): List<SensorInfo> =
            SensorManager2.getVisibleSensors().filter { it.type.hasAntennaOffset }

        /**
         * The receiver the running client feeds, else the active external GNSS source, else the
         * first receiver.
         */
        fun initialSensor(list: List<SensorInfo>): SensorInfo? {
            val running = NtripService.sensor
            if (running != null && NtripService.activeClient != null) {
                list.firstOrNull { it.createdAt == running.createdAt }?.let { return it }
            }
            val activeGnss = GnssSourceManager.getActiveGnss()
            return list.firstOrNull { it.createdAt == activeGnss } ?: list.firstOrNull()
        }

        /** Parameters of a caster that is not stored: named, but with nothing to connect to. */
        fun noCaster(name: String) =
            NtripCasterParams(name, Protocol.NTRIP_REV_2, "", 0, MountPointStr.DUMMY, false, "", "")

        fun formatHeaders(headers: Any?): String =
            (headers as? Map<*, *>).orEmpty().entries.joinToString("\n") { "${it.key}: ${it.value}" }
    }
}
