package app.sensor.dialog

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.bluetooth.BondedDeviceChooserFragment
import app.bluetooth2.DeviceChooserFragment
import app.bluetooth3.OnNetSensorPicked
import app.camera8.requestPermissionsForResult
import app.geocaching2.GeocachingUtils
import app.sensor.ConnectionType
import app.sensor.SensorManager2
import app.sensor.SensorType
import app.toast.Toaster
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import app.usbstate.UsbDeviceChooser
import capture.Permission
import kotlinx.coroutines.flow.MutableStateFlow
import o.Logger
import org.greenrobot.eventbus.EventBus
import weltatra.android.locus.R
import java.util.UUID

// What ConnectSensorFragment's rows and its back handling read from the picker's items and its
// view model, under the names the fragment uses.

/** A category row's title: its text. */
val CategoryItem.title: AnnotatedText get() = text

/** A category row's icon: its image. */
val CategoryItem.icon: ContentHolder get() = image

/** A sensor type's display name (string resource). */
val SensorType.title: Int get() = nameRes

/**
 * The protocol a sensor type is connected by, which a sensor row shows under its name (a
 * [SensorItem] displays its protocol, see its toString).
 */
val SensorType.description: String
    get() = when (connectionType) {
        ConnectionType.ANT -> "ANT+"
        ConnectionType.BLUETOOTH_3 -> "Bluetooth"
        ConnectionType.BLUETOOTH_4 -> "Bluetooth LE"
        ConnectionType.INTERNAL -> "Internal"
        ConnectionType.NETWORK -> "Network"
        ConnectionType.USB -> "USB"
    }

/** The icon of a sensor type, as the fallback of rows that have none of their own. */
val SensorType?.defaultIcon: ContentHolder?
    get() = this?.let { ResourceImage(it.iconRes) }

/**
 * The adapter sensor type that serves an adapter device item: the one ConnectSensorViewModel
 * checks before it lists the item (classic Bluetooth, Bluetooth LE or USB).
 */
val AdapterDeviceItem.type: SensorType?
    get() = when (deviceType.category) {
        ConnectionType.BLUETOOTH_3 -> SensorType.BT3_ADAPTER
        ConnectionType.BLUETOOTH_4 -> SensorType.BT4_ADAPTER
        ConnectionType.USB -> SensorType.USB_ADAPTER
        else -> null
    }

/**
 * The device type an adapter app offers, as its row shows it: the device type's name (its id when
 * it has none) over the adapter app's name, with the device type's icon or else the adapter's.
 */
class AdapterDeviceRow(item: AdapterDeviceItem) {
    val title: AnnotatedText = item.deviceType.details ?: AnnotatedText(item.deviceType.title)
    val description: AnnotatedText = item.adapter.displayName
    val icon: ContentHolder? = item.deviceType.options ?: item.adapter.icon
}

/** The row view of an adapter device item. */
val AdapterDeviceItem.device: AdapterDeviceRow get() = AdapterDeviceRow(this)

/**
 * Back from the shown category: the category it was opened from (the last one SelectAdapterTask
 * pushed onto [ConnectSensorViewModel.items]) is shown again. At the root the screen is asked to
 * close with the default event, which ConnectSensorFragment handles by dismissing itself.
 */
fun ConnectSensorViewModel.onBack() {
    if (items.isEmpty()) {
        sendDefaultEvent()
        return
    }
    @Suppress("UNCHECKED_CAST")
    (state as MutableStateFlow<Any?>).value = items.removeAt(items.size - 1)
}

/**
 * A click on a sensor type row, as case 26 of app.app.action.LambdaDispatcher does it for this
 * screen (its receiver there, AddSensorFragment, is this fragment under an earlier name), by the
 * type's connection:
 * - ANT+: the sensor is added (SensorManager2.createSensor) when the ANT radio library or service
 *   is on the phone; else the user is told that it is missing;
 * - Bluetooth and USB: the device chooser of the connection looks for the sensor; it gets the
 *   type's id as "sensorTypeId" (a Bluetooth LE type that supports bonding uses the bonded-device
 *   chooser, as classic Bluetooth does);
 * - internal (the pedometer): added once, when the phone has a step counter, after the
 *   activity-recognition permission from Android 10 on;
 * - network: OnNetSensorPicked with a new device id, on which SensorManager2 adds the sensor and
 *   opens its settings (address and port).
 * The screen then closes.
 */
fun ConnectSensorFragment.onSensorTypeClick(type: SensorType) {
    when (type.connectionType) {
        ConnectionType.ANT -> {
            val pm = requireContext().packageManager
            val antInstalled = pm.systemSharedLibraryNames?.contains("com.dsi.ant.antradio_library") == true ||
                pm.queryIntentServices(Intent("com.dsi.ant.intent.request.SERVICE_INFO"), PackageManager.GET_META_DATA)
                    .isNotEmpty()
            if (antInstalled) {
                SensorManager2.createSensor(type)
            } else {
                Toaster.showWarning(R.string.sen_ant_usb_lib_missing)
            }
        }
        ConnectionType.BLUETOOTH_3 ->
            showChooser(BondedDeviceChooserFragment(), "DIALOG_TAG_CHOOSE_BT_BONDED_DEVICE", type)
        ConnectionType.BLUETOOTH_4 -> if (type.supportsBonded) {
            showChooser(BondedDeviceChooserFragment(), "DIALOG_TAG_CHOOSE_BT_BONDED_DEVICE", type)
        } else {
            showChooser(DeviceChooserFragment(), "DIALOG_TAG_CHOOSE_BT4_DEVICE", type)
        }
        ConnectionType.INTERNAL -> {
            if (type != SensorType.INTERNAL_PEDOMETER) {
                // Other internal types have no handler here: the screen stays open.
                Logger.logW("ConnectSensorFragment", "Internal sensor not handled: $type")
                return
            }
            val activity = requireActivity()
            if (SensorManager2.getSensors().any { it.type == type }) {
                Toaster.showWarning(R.string.sen_device_already_added)
            } else if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
                Toaster.showWarning(R.string.sen_device_pedometer_missing)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                SensorManager2.createSensor(type)
            } else {
                activity.requestPermissionsForResult(arrayOf(Permission.ACTIVITY_RECOGNITION)) { granted ->
                    if (granted) {
                        SensorManager2.createSensor(type)
                    } else {
                        Toaster.showWarning(R.string.sen_device_pedometer_no_permission)
                    }
                }
            }
        }
        ConnectionType.NETWORK ->
            EventBus.getDefault().post(OnNetSensorPicked(UUID.randomUUID().toString(), type.id))
        ConnectionType.USB ->
            showChooser(UsbDeviceChooser(), "DIALOG_TAG_CHOOSE_USB_DEVICE", type)
    }
    dismiss()
}

/** Shows the device [chooser] of a sensor [type] (its id as "sensorTypeId") under [tag]. */
private fun ConnectSensorFragment.showChooser(chooser: DialogFragment, tag: String, type: SensorType) {
    chooser.arguments = Bundle().apply { putLong("sensorTypeId", type.id) }
    GeocachingUtils.showFragment(requireActivity(), chooser, tag)
}
