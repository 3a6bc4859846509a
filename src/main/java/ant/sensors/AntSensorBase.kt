package ant.sensors

import android.content.Context
import ant.AntStateCallback
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.ConnectionState
import app.bluetooth3.SensorHandler
import app.bluetooth3.SensorValue
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.logging.LogCategories
import app.sensor.SensorController
import app.sensor.SensorType
import app.sensor.StoreLinkHandler
import app.ui4.DialogBuilder
import app.ui4.DialogType
import com.dradenia.kmp.logger.d
import com.dsi.ant.plugins.AntPluginPcc
import com.dsi.ant.plugins.PccReleaseHandle
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpdCadCommonPcc
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult
import java.math.BigDecimal
import java.util.EnumSet
import weltatra.android.locus.R

/**
 * A sensor reached through the ANT+ plugin service (SensorDeviceProvider builds one page per ANT
 * sensor type): [createConnection] asks the plugin for access to the device, the page's
 * access-result callback hands the outcome to [handleAccessResult], and [getFields] are the values
 * the page fills from the device's events. [getTitle] and [getSubtitle] name the plugin library
 * and its store package, shown when the library is not installed (the older ChannelConf asked its
 * channels for the same pair: getLibraryName / getStorePackage).
 */
abstract class AntSensorBase(
    @JvmField val sensorType: SensorType,
    @JvmField val controller: SensorController,
) : SensorHandler(controller) {

    /** The battery state of the device, listed after a page's own values. */
    @JvmField
    val baseField: ConfiguredSensor = getBatteryStatus()

    /** The pending or granted access request; closed on release. */
    private var connection: PccReleaseHandle? = null

    /** The device connection, once access is granted. */
    private var device: AntPluginPcc? = null

    /** Further requests of a page that talks to more than one device (closed on release). */
    private val moreConnections = ArrayList<PccReleaseHandle>()

    /** Name of the ANT+ plugin library this page needs. */
    abstract fun getTitle(): String

    /** Store package of the ANT+ plugin library this page needs. */
    abstract fun getSubtitle(): String

    /** Asks the plugin service for access to the sensor's device. */
    abstract fun createConnection(): PccReleaseHandle

    /** The values this page fills. */
    abstract fun getFields(): Array<SensorValue>

    /** True for a page whose device hands over a list of devices instead of values. */
    open fun supportsDeviceList(): Boolean = false

    override fun connect(context: Context) {
        d(LogCategories.sensors) { "connect(), ANT sensor: $sensorType" }
        connection = createConnection()
    }

    override fun release() {
        d(LogCategories.sensors) { "release(), ANT sensor: $sensorType" }
        val handle = connection
        connection = null
        device = null
        handle?.close()
        val more = synchronized(moreConnections) {
            ArrayList(moreConnections).also { moreConnections.clear() }
        }
        more.forEach { it.close() }
    }

    /** Keeps [handle], a further request of this page, so that [release] closes it too. */
    fun addConnection(handle: PccReleaseHandle) {
        synchronized(moreConnections) {
            moreConnections.add(handle)
        }
    }

    override fun createHandlers(): Array<SensorValue> = getFields()

    /**
     * The plugin's answer to the access request: true only for SUCCESS, when the device is kept
     * and the sensor tracks data; every other result closes the sensor and tells the user why.
     */
    fun handleAccessResult(device: AntPluginPcc?, result: RequestAccessResult, state: DeviceState?): Boolean {
        d(LogCategories.sensors) { "handleAccessResult($result, $state), ANT sensor: $sensorType" }
        when (result) {
            RequestAccessResult.SUCCESS -> {
                if (device == null) {
                    fail(R.string.access_to_sensor_failed)
                    return false
                }
                this.device = device
                // The pages parse a non-blank id as the ANT device number; a device picked in the
                // plugin's search stores its number, so the next connect asks for it directly.
                var deviceId = controller.sensor.deviceId
                if (deviceId.isBlank() && device.antDeviceNumber != 0) {
                    deviceId = device.antDeviceNumber.toString()
                }
                onDeviceConnected(null, deviceId)
                return true
            }
            RequestAccessResult.CHANNEL_NOT_AVAILABLE -> {
                // the radio is busy: stay connecting, the plugin keeps searching
                setState(ConnectionState.CONNECTING)
            }
            RequestAccessResult.DEPENDENCY_NOT_INSTALLED -> {
                val message = ResourceUtils.getStringFormat(arrayOf<Any>(getTitle()), R.string.library_X_missing)
                val screen = AppContextHolder.currentScreen
                if (screen != null && !screen.isFinishing) {
                    val dialog = DialogBuilder(screen, DialogType.INFO)
                    dialog.setMessage(message)
                    dialog.positiveTextRes = R.string.download
                    dialog.positiveListener = StoreLinkHandler(getSubtitle(), 0)
                    DialogBuilder.show(dialog)
                }
                fail(message)
            }
            RequestAccessResult.USER_CANCELLED -> fail(R.string.process_aborted)
            else -> fail(R.string.access_to_sensor_failed)
        }
        return false
    }

    /**
     * Hands the speed sensor's calculated speed (m/s) to [speed] and the distance it counted since
     * the connection started (m) to [distance]; the plugin computes both with [wheelCircumference]
     * in metres (the sensor's circumference setting, which is kept in millimetres).
     */
    fun publish(
        device: AntPlusBikeSpeedDistancePcc,
        speed: SensorValue,
        distance: SensorValue,
        wheelCircumference: BigDecimal,
    ) {
        device.subscribeCalculatedSpeedEvent(object :
            AntPlusBikeSpeedDistancePcc.CalculatedSpeedReceiver(wheelCircumference) {
            override fun onNewCalculatedSpeed(
                estTimestamp: Long,
                eventFlags: EnumSet<EventFlag>?,
                calculatedSpeed: BigDecimal?,
            ) {
                if (calculatedSpeed == null) return
                speed.setValue(calculatedSpeed.toFloat())
                notifyDataChanged()
            }
        })
        device.subscribeCalculatedAccumulatedDistanceEvent(object :
            AntPlusBikeSpeedDistancePcc.CalculatedAccumulatedDistanceReceiver(wheelCircumference) {
            override fun onNewCalculatedAccumulatedDistance(
                estTimestamp: Long,
                eventFlags: EnumSet<EventFlag>?,
                calculatedAccumulatedDistance: BigDecimal?,
            ) {
                if (calculatedAccumulatedDistance == null) return
                distance.setValue(calculatedAccumulatedDistance.toFloat())
                notifyDataChanged()
            }
        })
    }

    /**
     * Hands the device's battery state to [battery] (the page's [baseField]) through an
     * [AntStateCallback], as the power page does for its device (MultiActionListener case 27).
     */
    fun attachHandler(device: AntPlusBikeSpdCadCommonPcc, battery: SensorValue) {
        device.subscribeBatteryStatusEvent(AntStateCallback(battery, this))
    }

    private fun fail(messageRes: Int) = fail(ResourceUtils.getStringRes(messageRes))

    /** Closes the sensor and publishes [message] as its error. */
    private fun fail(message: CharSequence) {
        val error = ErrorInfo(-1)
        error.title = ""
        error.message = message
        stopSensor()
        setErrorValue(error)
    }
}
