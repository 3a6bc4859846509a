package com.dradenia.android.sensors.bluetooth.bt3

import android.bluetooth.BluetoothDevice
import androidx.fragment.app.FragmentActivity
import com.dradenia.android.sensors.R
import com.dradenia.android.sensors.bluetooth.BtDeviceChooser
import o.BtSensor
import devices.DeviceSelectedEvent
import o.DeviceType
import o.DialogShower
import org.greenrobot.eventbus.EventBus
import o.ItemAdapter
import o.ListItem
import o.LogCategory
import o.LogLevel
import o.Logger
import o.RecyclerBuilder
import o.SensorType
import o.StringResolver
import o.Toaster
import o.ViewUtils

/**
 * Fragment which lists all paired Bluetooth 3 devices on the system. Fragment is used as dialog.
 */
class Bt3DeviceChooser : BtDeviceChooser() {

    // list of devices found
    private val devices = arrayListOf<ListItem>()

    /**
     * Start discovery for available Bluetooth devices.
     */
    override fun startDiscovery() {
        // get all bonded devices
        val pairedDevices = BtSensor.btAdapter.bondedDevices

        // create list of items
        for (device in pairedDevices) {
            // Only bonded devices are listed and nothing is scanned, so the list is complete when
            // this loop ends. Items are appended to the field without clearing it, so each call
            // adds the bonded devices again.
            devices.add(ListItem(0L) {
                // BluetoothDevice.name can be null, so the placeholder gives every row a title.
                title = device.name ?: StringResolver.getString(R.string.unknown_device)
                type = DeviceType.BLUETOOTH_3.code()
                address = device.address
                data = device
            })
        }

        // create adapter for items
        RecyclerBuilder(requireActivity()) {
            // add initial items
            setItems(devices)

            // handle selected item
            onItemClick(object : ItemAdapter.OnItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    try {
                        // Each item stores its BluetoothDevice in data, as set above. If the cast
                        // fails, the catch below only logs the error and shows an error toast.
                        val device = item.data as BluetoothDevice

                        // send event about item selection
                        val category = LogCategory.LIB_SENSORS_V2
                        val logTag = Logger.callerTag(-1)
                        // The message string is built only when the category's minimum level
                        // admits DEBUG.
                        if (category.minLevel().priority() <= LogLevel.DEBUG.priority()) {
                            Logger.logD(category.tagPrefix() + logTag,
                                "ChooseDevice, selected: $device", arrayOf<Any>(), null)
                        }
                        // The selection goes out on the event bus with the sensor type this dialog
                        // was opened for. The dialog then closes.
                        EventBus.getDefault().post(DeviceSelectedEvent.BluetoothDeviceEvent(device, sensorType()))

                        // dismiss this dialog
                        dismiss()

                    } catch (e: Exception) {
                        val category = LogCategory.LIB_SENSORS_V2
                        val logTag = Logger.callerTag(-1)
                        if (category.minLevel().priority() <= LogLevel.ERROR.priority()) {
                            Logger.logE(category.tagPrefix() + logTag, "onClick()", arrayOf<Any>(), e)
                        }
                        Toaster.showError()
                    }
                }
            })
        }.attachTo(recyclerView())

        // check content of devices
        if (devices.isEmpty()) {
            ViewUtils.show(statusView())
            statusView().setText(R.string.no_available_devices)
        } else {
            // With devices listed, the status view stays visible and keeps the text set by
            // updateView().
            ViewUtils.show(statusView())
        }
    }

    // companion object around Bt3DeviceChooser fragment
    companion object {

        /**
         * Show dialog for choosing of Bluetooth 3 device.
         * @param act current activity
         * @param sensorType sensor type (this object is attached to)
         */
        fun show(act: FragmentActivity, sensorType: SensorType) {
            // init new dialog
            val d = Bt3DeviceChooser()
            // Only the code is stored. It is read back through sensorType() when an item is
            // picked.
            d.setSensorType(sensorType.code)

            // show dialog
            DialogShower.show(act, d, "DIALOG_TAG_CHOOSE_BT3_DEVICE")
        }
    }
}
