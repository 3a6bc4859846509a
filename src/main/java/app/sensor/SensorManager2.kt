package app.sensor

import android.hardware.usb.UsbDevice
import android.os.Bundle
import app.actions7.ActionRegistry2
import app.bluetooth3.OnBtSensorPicked as BtSensorPicked
import app.bluetooth3.OnNetSensorPicked
import app.bluetooth3.OnSensorMetaEdited
import app.bluetooth3.ConnectionEvent as ReconnectRequested
import app.bluetooth3.SensorAdded
import app.bluetooth3.SensorRemoved
import app.bluetooth3.ConnectionState
import app.bluetooth3.SensorStateChanged
import app.bluetooth3.OnUsbSensorPicked as UsbSensorPicked
import app.connection.SensorCapture
import app.connection.SensorRawRecorder
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.geocaching2.GeocachingUtils
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.logging.LogCategories
import app.location.SensorSource
import app.sensors.settings.SensorSettingsFragment
import app.settings.AppSettings
import app.storage.ObjectFactory
import app.ui.helpers.AppHelpers
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.android.sensors.utils.PrefNotifySensorDisconnect
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object SensorManager2 {

    /*
     * PROPERTIES
     */

    // key of the stored sensors list
    private const val SENSORS_STORAGE_KEY = "KEY_BA_SENSORS_LIST2"

    // sensors list
    @JvmField val sensors = mutableListOf<SensorInfo>()

    // currently active sensor connectors
    private val connectorsState = MutableStateFlow<List<SensorController>>(emptyList())
    @JvmField
    val activeConnectors = connectorsState.asStateFlow()

    // reference to last used temp connector for sensor setup
    var tempConnector: SensorController? = null

    // init class
    init {
        // Stored sensors are loaded on the first access to this object.
        loadSensors()
    }

    /////////////////////////////////////////////////////////////////////////
    // IMPLEMENTATION
    /////////////////////////////////////////////////////////////////////////

    /**
     * Load stored sensors from local storage.
     */
    private fun loadSensors() {
        logD("loadSensors()", LogCategories.sensors)
        // Cleared first so a repeated load never duplicates entries; an empty stored value leaves
        // the list empty.
        sensors.clear()

        // read stored data, empty data means no stored sensors
        val data = PaidStorage.prim.getBytesPref(SENSORS_STORAGE_KEY)
            .takeIf { it.isNotEmpty() } ?: return

        // add only valid sensors
        ObjectFactory.deserializeList(SensorInfo::class.java, data).forEach { sensor ->
            if (ResourceUtils.getBooleanRes(sensor.type.requirement, true)) {
                sensors.add(sensor)
            } else {
                logW("loadSensors(), attempt to load invalid sensor $sensor", LogCategories.sensors)
            }
        }
    }

    /**
     * Show settings dialog for given sensor.
     */
    fun showSettings(sensorInfo: SensorInfo, activity: BaseDrawerActivity) {
        GeocachingUtils.showDialogForClass(
            SensorSettingsFragment().apply {
                arguments = Bundle()
                    .apply {
                        // The sensor is passed by its createdAt, the same ID that findSensor()
                        // expects.
                        putLong(
                            "sensorId",
                            sensorInfo.createdAt,
                        )
                    }
            },
            activity,
        )
    }

    /**
     * Find sensor based on given ID. If nothing found, null is returned.
     */
    fun findSensor(sensorId: Long): SensorInfo? {
        return sensors.find {
            // createdAt serves as the sensor ID; if two sensors share it, the first match wins.
            it.createdAt == sensorId
        }
    }

    /**
     * Find connector for given sensor info. If there's no active connector,
     * null is returned.
     */
    @JvmStatic
    fun findConnector(sensor: SensorInfo): SensorController? {
        val sensorId = sensor.createdAt
        return connectorsState.value.find {
            it.sensor.createdAt == sensorId
        }
    }

    /**
     * @return sensors list
     */
    fun getSensors(): ArrayList<SensorInfo> {
        // Returns a new list, so callers can change it without touching the registered sensors.
        return arrayListOf(*sensors.toTypedArray())
    }

    fun getVisibleSensors(): ArrayList<SensorInfo> {
        return getSensors()
            .filterTo(ArrayList()) {
                it.type.visible
            }
    }

    fun toSensorItems(): Array<ListItemParams> {
        return getVisibleSensors().map {
            ListItemParams(it.createdAt).apply {
                title = it.getName()
                extra = it.type.extra
                payload = it
            }
        }.toTypedArray()
    }

    /**
     * @return true in case of sensor has connector controller
     */
    @JvmStatic
    fun hasConnector(sensor: SensorInfo): Boolean {
        return findConnector(sensor) != null
    }

    fun removeSensor2(sensor: SensorInfo) {

        // stop any possible running connectors
        logD("removeSensor($sensor)", LogCategories.sensors)
        // The connector is stopped and dropped from activeConnectors before the sensor leaves the
        // list.
        stopSensor2(sensor)

        // remove from registered list
        sensors.remove(sensor)

        // remove disconnect notification settings
        val sensorId = sensor.createdAt
        val notifyScopeKey = "SEN_DISCONNECT_${sensorId}".uppercase()
        // Per-sensor settings are keyed by createdAt, so each key built here has to match the one
        // used when it was written.
        PaidStorage.prim.remove("KEY_B_SEN_NOTIFY_DISCONNECT_ENABLED_${sensorId}")
        PrefNotifySensorDisconnect.SETTINGS_KEYS.forEach {
            PaidStorage.prim.remove("KEY_S_${notifyScopeKey}${it}")
        }

        // remove raw recording settings
        SensorRawRecorder.closeSession(sensor.createdAt)

        // remove capture settings
        SensorCapture.connectionTypes
        PaidStorage.prim.remove("KEY_B_SEN_CAPTURE_ENABLED_${sensor.createdAt}")

        // send event that sensor was removed
        EventBus.getDefault().post(SensorRemoved(sensor))

        // update list in storage
        saveSensors2()
    }

    /**
     * Find sensor type by its ID. If nothing found, warning is logged and null is returned.
     */
    fun findSensorType(sensorid: Long, methodTag: String): SensorType? {
        // Returns null for an unknown type ID, and callers then drop the event.
        val sensorType = SensorType.entries.find { it.id == sensorid }
        if (null == sensorType) {
            logW("$methodTag, unknown sensorTypeId=${sensorid}", LogCategories.sensors)
        }
        return sensorType
    }

    /**
     * Save sensors to local storage.
     */
    @JvmStatic fun saveSensors2() {

        // get list of sensors to save (remove temporary)
        val sensorsToSave = sensors.filter {
            // Temporary sensors (empty deviceId) are never persisted, so they do not survive a
            // reload.
            !it.deviceId.isNullOrEmpty()
        }
        logD("saveSensors(), sensors: ${sensorsToSave.size}", LogCategories.sensors)

        // save to storage
        PaidStorage.prim.putBytesPref(
            SENSORS_STORAGE_KEY,
            ObjectFactory.serialize(sensorsToSave)
        )
    }

    /**
     * Setup new, previously unregistered sensor into the system.
     */
    fun startSensor3(sensor: SensorInfo) {
        logD(null, LogCategories.sensors) {
            "startSensor(" +
                    "$sensor), " +
                    "already added: ${sensors.contains(sensor)}, " +
                    "connector: ${findConnector(sensor)}, " +
                    "temporary: ${sensor.deviceId.isNullOrEmpty()}"
        }

        // add if not added yet
        if (!sensors.contains(sensor)) {

            // add sensor to list
            sensors.add(sensor)
            // SensorAdded is posted before the list is written to storage.
            EventBus.getDefault().post(SensorAdded(sensor))

            // update local storage
            saveSensors2()
        }

        // get connector for sensor
        var newConnector = findConnector(sensor)
        // An existing connector is reused, so starting an already running sensor only restarts its
        // timeout.
        if (newConnector == null) {
            // create connector
            newConnector = SensorController(sensor)
            // update() swaps in a new list, so collectors of activeConnectors see every change.
            connectorsState.update { current ->
                current + newConnector
            }
        }

        // initiate sensor timeout
        if (newConnector.sensor.type.keepAlive) {
            // Keep-alive types, or the global keep-alive setting, pass -1; every other sensor gets
            // 600_000, which is ten minutes if read as milliseconds.
            newConnector.startSensor2(-1)
        } else when {
            AppSettings.sensorsKeepAlive.isEnabled() -> {
                newConnector.startSensor2(-1)
            }
            else -> {
                newConnector.startSensor2(600_000)
            }
        }

        // handle temporary connector
        if (sensor.deviceId.isNullOrEmpty()) {
            // log event to console
            logD("startSensor(" +
                    "$sensor), saving 'temp' connector", LogCategories.sensors)

            // stop any possible running temporary sensor and it's connector
            if (tempConnector != newConnector) tempConnector?.stopSensor()
            // Only one temporary connector is tracked; any previous one is stopped before this one
            // replaces it.
            tempConnector = newConnector
        }
    }

    fun createSensor(type: SensorType) {
        val sensor = SensorInfo()
        sensor.type = type
        (AppContextHolder.app as SensorSource).onSensorInfo(sensor)
        startSensor3(sensor)
    }

    /**
     * Stop given running sensor.
     */
    @JvmStatic fun stopSensor2(sensor: SensorInfo) {

        // get connector
        val connector = findConnector(sensor) ?: run {
            // Nothing to stop when the sensor has no connector.
            logD(category = LogCategories.sensors) {
                "stopSensor($sensor), sensor is not active"
            }
            return
        }

        // remove from connectors list
        connectorsState.update { current ->
            current - connector
        }

        // shutdown connector
        connector.stopSensor()
    }

    /**
     * Handlers run on the main thread, where they read and change the sensors list and connectors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReconnectRequested) {
        // reconnect all active sensors connected over Bluetooth
        connectorsState.value.filter {
            (it.sensor.type.connectionType  == ConnectionType.BLUETOOTH_3) or (it.sensor.type.connectionType == ConnectionType.BLUETOOTH_4)
        }.forEach {
            it.reconnect2()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BtSensorPicked) {
        val adapterDeviceTypeId = event.adapterDeviceTypeId
        val deviceName = event.deviceName

        // get sensor type
        val sensorType = findSensorType(
            event.sensorTypeId,
            "onEvent(OnBtSensorPicked)"
        ) ?: return

        // create sensor
        val sensor = SensorInfo().apply {
            type = sensorType
            deviceId = event.deviceAddress
            if (app.connectivity.StringUtils.isNotEmpty(deviceName)) {
                setParameter("name_orig", deviceName!!)
            }
            event.adapterPackage?.let {pkg ->
                adapterDeviceTypeId?.let {
                    setParameter(
                        "adapterPackage", pkg
                    )
                    setParameter(
                        "adapterDeviceTypeId", it
                    )
                }
            }
        }

        // let the application process sensor parameters
        (AppContextHolder.app as SensorSource).onSensorInfo(sensor)

        // start sensor
        startSensor3(sensor)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNetSensorPicked) {

        // get sensor type
        val sensorType = findSensorType(
            event.sensorTypeId,
            "onEvent(OnNetSensorPicked)"
        ) ?: return

        val sensor = SensorInfo().apply {
            type = sensorType
            deviceId = event.deviceId
        }

        (AppContextHolder.app as SensorSource).onSensorInfo(sensor)

        startSensor3(sensor)
        // The settings dialog opens only while an activity is current; the sensor starts either
        // way.
        AppContextHolder.currentActivity?.let {
            showSettings(sensor, it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSensorMetaEdited) {
        logD("onEvent($event)", LogCategories.sensors)

        // save to local storage
        saveSensors2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorStateChanged) {
        logD("onEvent($event)", LogCategories.sensors)

        // get connector
        val connector = findConnector(event.sensorInfo) ?: return

        // process state change
        when (event.state) {
            // All states are listed; states without an action fall through to the action state
            // update.
            ConnectionState.LISTEN -> {}
            ConnectionState.CONNECTING -> {}

            ConnectionState.TRACKING_DATA -> {
                onSensorUsed(connector)
            }

            ConnectionState.CLOSED -> {
                // A temporary sensor (empty deviceId) is removed completely once it disconnects,
                // and the early return skips the action state update below.
                if (event.sensorInfo.deviceId.isNullOrEmpty()) {
                    removeSensor2(event.sensorInfo)
                    return
                }
            }

            // SensorState.FAIL -> {} (no ConnectionState counterpart: failures end in CLOSED)

            // SensorState.NO_SUCH_SENSOR -> {} (no ConnectionState counterpart)
        }

        // update action state
        ActionRegistry2.setActionState(10706L, false)
    }

    private fun onSensorUsed(connector: SensorController) {
        logD(category = LogCategories.sensors) {
            "onSensorUsed($connector), " +
                    "info: ${connector.sensor}, " +
                    "state: ${connector.state}"
        }

        // update last used
        with(connector.sensor) {
            // Set on every DATA_RECEIVED state change, so each one also triggers a storage write
            // through saveSensors2().
            lastUsed = System.currentTimeMillis()
        }

        // make sure sensor was added to the system
        val sensor = sensors.find {
            it.createdAt == connector.sensor.createdAt
        }
        // The connector may outlive its entry in the list, so the sensor is added back when data
        // arrives; matching is by createdAt, not object identity.
        if (sensor == null) {
            logD("  adding new sensor", LogCategories.sensors)
            sensors.add(connector.sensor)
        }

        // make sure connector is in list
        if (!hasConnector(connector.sensor)) {
            logD("  adding new sensor connector", LogCategories.sensors)
            connectorsState.update { current ->
                current + connector
            }
        }

        // make sure connector is not the temporary one
        if (tempConnector == connector) {
            logD(category = LogCategories.sensors) {
                "onSensorUsed($connector), temporary sensor stored permanently"
            }
            // Clearing the reference keeps the next temporary setup from stopping this connector,
            // now that it has delivered data.
            tempConnector = null
        }

        // update sensors list
        saveSensors2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UsbSensorPicked) {
        val adapterDeviceTypeId = event.adapterDeviceTypeId
        val adapterPackage = event.adapterPackage
        val device: UsbDevice = event.device

        // get sensor type
        val sensorType = findSensorType(
            event.sensorTypeId,
            "onEvent(OnUsbSensorPicked)"
        ) ?: return

        // create sensor
        val sensor = SensorInfo().apply {
            type = sensorType
            deviceId = AppHelpers.getDeviceKey(device)
            if (app.connectivity.StringUtils.isNotEmpty(device.productName)) {
                setParameter("name_orig", device.productName!!)
            }
            adapterPackage?.let { pkg ->
                adapterDeviceTypeId?.let {
                    // devices picked over an adapter use the USB adapter type
                    type = SensorType.USB_ADAPTER

                    setParameter("adapterPackage", pkg)
                    setParameter(
                        "adapterDeviceTypeId", it
                    )
                }
            }
        }
        // let the application process sensor parameters
        (AppContextHolder.app as SensorSource).onSensorInfo(sensor)

        // start sensor
        startSensor3(sensor)
    }

}
