package app.sensors.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.connection.SensorCapture
import app.context.ResourceUtils
import app.convert.parseBooleanOr
import app.dialog.EventViewModel
import app.locus.background.PaidStorage
import app.picker.ValuePickerDialog
import app.sensor.ConnectionType
import app.sensor.SensorManager2
import app.sensor.SensorType
import app.ui6.AnnotatedText
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.android.sensors.utils.PrefNotifySensorDisconnect
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import o.ActivityHolder
import weltatra.android.locus.R

/**
 * State of [SensorSettingsFragment]: the edited values of one sensor, found by the "sensorId"
 * argument (its createdAt) that SensorManager2.showSettings hands in. Nothing is stored before
 * [save].
 */
class SensorSettingsViewModel(savedStateHandle: SavedStateHandle) : EventViewModel() {

    /** Edited sensor. */
    val sensor: SensorInfo = savedStateHandle.get<Long>("sensorId").let { sensorId ->
        checkNotNull(sensorId?.let { SensorManager2.findSensor(it) }) {
            "Sensor $sensorId not found"
        }
    }

    /** Name the sensor shows without a user name (its own name, original name or type name). */
    val originalName: String = (sensor.getParameter("name") ?: "").ifBlank { null }
        ?: (sensor.getParameter("name_orig") ?: "").ifBlank { null }
        ?: ResourceUtils.getStringRes(sensor.type.nameRes)

    val name = MutableStateFlow(sensor.getName())

    val aprsIcon = MutableStateFlow(sensor.getParameter("aprsIcon"))

    val captureEnabled = MutableStateFlow(SensorCapture.isCaptureEnabled(sensor.createdAt))

    val circumference = TextPref(
        if (sensor.type.hasCircumference) sensor.getCircumference().toString() else "",
    ) { text -> text.toIntOrNull()?.takeIf { it > 0 } }

    val antennaOffset = TextPref(sensor.getParameter("gnssAntennaPhaseCenterOffset") ?: "0") {
        it.toDoubleOrNull()
    }

    val netAddress = TextPref(sensor.getParameter("netAddress") ?: "") { it.ifBlank { null } }

    val netPort = TextPref(
        sensor.getParameter("netPort")
            ?: ResourceUtils.getIntRes(R.integer.sen_net_device_default_port).toString(),
    ) { text -> text.toIntOrNull()?.takeIf { it in 1..65535 } }

    val reduceZCoordinate =
        MutableStateFlow(sensor.getParameter("gisReduceAltByMeasurement").parseBooleanOr(false))

    // threat levels: 0 clear, 1 low, 2 high (defaults as the Varia handler reads them)
    val notify0 = MutableStateFlow(sensor.getParameter("garVarClearNotify").parseBooleanOr(false))
    val notify1 = MutableStateFlow(sensor.getParameter("garVarLowNotify").parseBooleanOr(true))
    val screen1 = MutableStateFlow(sensor.getParameter("garVarLowScreenOn").parseBooleanOr(false))
    val notify2 = MutableStateFlow(sensor.getParameter("garVarHighNotify").parseBooleanOr(true))
    val screen2 = MutableStateFlow(sensor.getParameter("garVarHighScreenOn").parseBooleanOr(false))

    // serial parameters (defaults as the USB serial sensor reads them)
    val usbBaudRate = MutableStateFlow(sensor.getParameter("usbBaudRate")?.toIntOrNull() ?: 4800)
    val usbDataBits = MutableStateFlow(sensor.getParameter("usbDataBits")?.toIntOrNull() ?: 8)
    val usbStopBits = MutableStateFlow(sensor.getParameter("usbStopBits")?.toIntOrNull() ?: 1)
    val usbParity = MutableStateFlow(sensor.getParameter("usbParity")?.toIntOrNull() ?: 0)

    /** Notification on disconnect of this sensor (stores itself). */
    val notifyDisconnect = PrefNotifySensorDisconnect(sensor.createdAt)

    /** True while every text the sensor type needs holds a valid value. */
    val canSave: StateFlow<Boolean> = combine(
        circumference.text,
        antennaOffset.text,
        netAddress.text,
        netPort.text,
    ) { _, _, _, _ -> isValid() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, isValid())

    private fun isValid(): Boolean {
        val type = sensor.type
        val network = type.connectionType == ConnectionType.NETWORK
        return (!type.needsFirst || circumference.error() == null) &&
            (!type.needsSecond || antennaOffset.error() == null) &&
            (!network || netAddress.error() == null) &&
            (!network || netPort.error() == null)
    }

    /**
     * Opens the icon picker over the current activity; the picked icon replaces [aprsIcon]
     * ([current] stays until then).
     */
    fun selectAprsIcon(current: String?) {
        val activity = ActivityHolder.getCurrentActivity() ?: return
        aprsIcon.value = current
        ValuePickerDialog.show(activity, null) {
            aprsIcon.value = it
        }
    }

    /**
     * Stores the edited values into the sensor and restarts its connector so they take effect.
     */
    fun save() {
        // an unchanged name is stored empty, so the sensor keeps no user name
        sensor.setParameter("name_user", if (name.value == originalName) "" else name.value)

        val type = sensor.type
        if (type.hasCircumference) {
            circumference.current()?.let { sensor.setParameter("circumference", "" + it) }
        }
        if (type.hasAntennaOffset) {
            antennaOffset.current()?.let {
                sensor.setParameter("gnssAntennaPhaseCenterOffset", "" + it.toFloat())
            }
        }
        if (type.hasGisReduce) {
            sensor.setParameter("gisReduceAltByMeasurement", if (reduceZCoordinate.value) "1" else "0")
        }
        if (type.hasGarVar) {
            sensor.setParameter("garVarLowNotify", if (notify1.value) "1" else "0")
            sensor.setParameter("garVarLowScreenOn", if (screen1.value) "1" else "0")
            sensor.setParameter("garVarHighNotify", if (notify2.value) "1" else "0")
            sensor.setParameter("garVarHighScreenOn", if (screen2.value) "1" else "0")
            sensor.setParameter("garVarClearNotify", if (notify0.value) "1" else "0")
        }
        if (type.connectionType == ConnectionType.NETWORK) {
            netAddress.current()?.let { sensor.setParameter("netAddress", it) }
            netPort.current()?.let { sensor.setParameter("netPort", "" + it) }
        }
        if (type.connectionType == ConnectionType.USB && !type.isSupportedUsbParams()) {
            sensor.setParameter("usbBaudRate", "" + usbBaudRate.value)
            sensor.setParameter("usbDataBits", "" + usbDataBits.value)
            sensor.setParameter("usbStopBits", "" + usbStopBits.value)
            sensor.setParameter("usbParity", "" + usbParity.value)
        }
        if (type == SensorType.APRS) {
            sensor.setParameter("aprsIcon", aprsIcon.value?.ifBlank { null })
        }
        // read back through SensorCapture, which keeps capture off without the premium item
        if (SensorCapture.connectionTypes.contains(type.connectionType)) {
            PaidStorage.prim.putPref(captureEnabled.value, "KEY_B_SEN_CAPTURE_ENABLED_${sensor.createdAt}")
        }

        // each setParameter posts OnSensorMetaEdited, on which SensorManager2 stores the sensors
        if (SensorManager2.hasConnector(sensor)) {
            SensorManager2.stopSensor2(sensor)
            SensorManager2.startSensor3(sensor)
        }
    }

    /**
     * Text of one typed setting: [text] holds what is typed, [current] its parsed value or null
     * while it does not parse.
     */
    class TextPref<T : Any>(initial: String, private val parse: (String) -> T?) {
        val text = MutableStateFlow(initial)

        fun current(): T? = parse(text.value.trim())

        /** Message to show under the field, null while the text is valid. */
        fun error(): AnnotatedText? = if (current() == null) AnnotatedText(R.string.invalid_value) else null
    }
}
