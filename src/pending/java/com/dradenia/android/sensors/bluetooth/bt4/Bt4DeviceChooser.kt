/*
 * Lists nearby Bluetooth LE advertisers in a dialog and reports the one the user taps. When the
 * base class finds the adapter enabled and calls startDiscovery, the method binds the devices list
 * to the recycler, starts an unfiltered low-latency scan, and schedules a stop 15 seconds later on
 * the main looper. Each scan result is handled in a ScanLauncher coroutine, which drops it once
 * the dialog is not visible, skips addresses already listed, and otherwise appends a ListItem
 * holding the ScanResult. A tap posts that ScanResult with the dialog's sensor type on EventBus
 * and dismisses the dialog. The companion show method creates the dialog with its sensor type set.
 */
package com.dradenia.android.sensors.bluetooth.bt4

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dradenia.android.sensors.R
import com.dradenia.android.sensors.bluetooth.BtDeviceChooser
import o.BtSensor
import devices.DeviceSelectedEvent
import o.DeviceType
import o.DialogShower
import org.greenrobot.eventbus.EventBus
import o.GattUuidRegistry
import o.ItemAdapter
import o.ListItem
import o.LogCategory
import o.LogLevel
import o.Logger
import o.RecyclerBuilder
import o.ScanFlags
import o.ScanLauncher
import advert.AdvertisementData as ScanRecordParser
import o.SensorType
import o.StringResolver
import o.Toaster
import o.ViewUtils

/**
 * Fragment which searched all available Bluetooth 4 devices on the system. Fragment is used as dialog.
 */
class Bt4DeviceChooser : BtDeviceChooser() {

    // list of devices found
    private val devices = arrayListOf<ListItem>()

    /**
     * Start discovery for available Bluetooth devices.
     */
    override fun startDiscovery() {
        // create adapter for items
        RecyclerBuilder(requireActivity()) {
            // add initial items
            setItems(devices)

            // handle selected item
            onItemClick(object : ItemAdapter.OnItemClickListener {
                // Receives taps from the recycler built above. item.data holds the ScanResult
                // stored when the scan callback added the item, and any exception in the handler
                // is logged and turned into an error toast.
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    try {
                        val scanResult = item.data as ScanResult

                        // send event about item selection
                        val category = LogCategory.LIB_SENSORS_V2
                        val logTag = Logger.callerTag(-1)
                        // The DEBUG message is built only when the category's minimum level
                        // priority is at or below DEBUG, so the string formatting is skipped when
                        // such logging is off.
                        if (category.minLevel().priority() <= LogLevel.DEBUG.priority()) {
                            Logger.logD(category.tagPrefix() + logTag,
                                "ChooseDevice, selected: $scanResult for type: ${sensorType()}",
                                arrayOf<Any>(), null)
                        }
                        // The event carries the whole ScanResult, not only the address, together
                        // with the sensor type given to show; dismiss runs only after the post
                        // returns.
                        EventBus.getDefault().post(DeviceSelectedEvent.ScanResultEvent(scanResult, sensorType()))

                        // dismiss this dialog
                        dismiss()

                    } catch (e: Exception) {
                        val category = LogCategory.LIB_SENSORS_V2
                        val logTag = Logger.callerTag(-1)
                        // Same level gate as above, checked against ERROR here; the toast below is
                        // shown whether or not the log line is written.
                        if (category.minLevel().priority() <= LogLevel.ERROR.priority()) {
                            Logger.logE(category.tagPrefix() + logTag, "onClick()", arrayOf<Any>(), e)
                        }
                        Toaster.showError()
                    }
                }
            })
        }.attachTo(recyclerView())

        // create filter list
        val scanFilterList = ArrayList<ScanFilter>()

        // create scan settings
        val scanSettings = ScanSettings.Builder().apply {
            // The empty filter list passed to startScan below applies no filtering, so every
            // advertiser is reported. Low-latency mode scans with the highest duty cycle, which
            // suits the fixed 15 second window.
            setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        }.build()

        // create scan callback
        val scanCallback = object : ScanCallback() {
            /**
             * Callback gets called, every time when periphery device is detected.
             */
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                // handle result in coroutine
                ScanLauncher.launch {
                    // check if we are still visible
                    if (!isVisible) {
                        // Results can still arrive after the dialog is hidden; they are ignored
                        // here, and the scan itself is ended only by the timer below.
                        return@launch
                    }

                    // check if device is sent
                    if (result == null) {
                        return@launch
                    }

                    // show status view
                    ViewUtils.show(statusView())

                    // store address of device
                    val deviceAddress = result.device.address

                    // check if device is not already in list
                    if (devices.none { it.address == deviceAddress }) {
                        // parse advertised data
                        val data = ScanRecordParser(result.scanRecord?.bytes ?: ByteArray(0))

                        // add new item to list
                        if (ScanFlags.verbose) {
                            // The verbose branch adds the extended-advertising fields of the
                            // ScanResult to the message. Both branches resolve each advertised
                            // service UUID through GattUuidRegistry and fall back to the raw UUID
                            // text.
                            val category = LogCategory.LIB_SENSORS_V2
                            val logTag = Logger.callerTag(-1)
                            if (category.minLevel().priority() <= LogLevel.DEBUG.priority()) {
                                Logger.logD(
                                    category.tagPrefix() + logTag,
                                    " new device detected, name: ${result.device.name}, " +
                                            "uuidServices: ${data.serviceUuids.joinToString { GattUuidRegistry.find(it)?.name ?: "Unknown service: $it" }}, " +
                                            "advertisingSid: ${result.advertisingSid}, " +
                                            "periodicAdvertisingInterval: ${result.periodicAdvertisingInterval}, " +
                                            "isLegacy: ${result.isLegacy}, " +
                                            "isConnectable: ${result.isConnectable}",
                                    arrayOf<Any>(), null
                                )
                            }
                        } else {
                            val category = LogCategory.LIB_SENSORS_V2
                            val logTag = Logger.callerTag(-1)
                            if (category.minLevel().priority() <= LogLevel.DEBUG.priority()) {
                                Logger.logD(
                                    category.tagPrefix() + logTag,
                                    " new device detected, name: ${result.device.name}, " +
                                            "uuidServices: ${data.serviceUuids.joinToString { GattUuidRegistry.find(it)?.name ?: "Unknown service: $it" }}",
                                    arrayOf<Any>(), null
                                )
                            }
                        }
                        // Reached only for an address not yet in devices, so repeated
                        // advertisements from one device give a single row. For example, three
                        // results from the same address add one item, and the later two are
                        // dropped. The title falls back to the unknown_device string when the
                        // device reports no name, and the ScanResult is kept as data for the click
                        // handler.
                        devices.add(ListItem(0L) {
                            title = result.device.name ?: StringResolver.getString(R.string.unknown_device)
                            type = DeviceType.BLUETOOTH_3.code()
                            address = deviceAddress
                            this.data = result
                        })

                        // refresh list
                        recyclerView().adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        // start scanning
        val bluetoothLeScanner = BtSensor.btAdapter.bluetoothLeScanner
        // bluetoothLeScanner is null while Bluetooth is off. In that case the safe call skips the
        // scan without error, and the timer later reports no available devices.
        bluetoothLeScanner?.startScan(scanFilterList, scanSettings, scanCallback)
        val category = LogCategory.LIB_SENSORS_V2
        val logTag = Logger.callerTag(-1)
        if (category.minLevel().priority() <= LogLevel.DEBUG.priority()) {
            Logger.logD(category.tagPrefix() + logTag,
                "start scan, scanner: ${BtSensor.btAdapter.bluetoothLeScanner}", arrayOf<Any>(), null)
        }

        // set timer which will call stop scanning, when time is out
        Handler(Looper.getMainLooper()).postDelayed(
            object : Runnable {
                // Runs once on the main thread 15000 ms after startDiscovery. It is posted whether
                // or not the scan actually started.
                override fun run() {
                    // stop scanning
                    val runCategory = LogCategory.LIB_SENSORS_V2
                    val runLogTag = Logger.callerTag(-1)
                    if (runCategory.minLevel().priority() <= LogLevel.DEBUG.priority()) {
                        Logger.logD(runCategory.tagPrefix() + runLogTag,
                            "stop scan, visible: $isVisible", arrayOf<Any>(), null)
                    }
                    val bluetoothLeScanner = BtSensor.btAdapter.bluetoothLeScanner
                    // stopScan needs the same callback instance that was passed to startScan,
                    // which is why scanCallback is captured here. Stopping comes before the
                    // visibility check, so the scan ends even after the dialog is hidden.
                    bluetoothLeScanner?.stopScan(scanCallback)

                    // check if we are still visible
                    if (!isVisible) {
                        return
                    }

                    // check number of devices found
                    if (devices.isEmpty()) {
                        // With no results, the status view shows no_available_devices. With
                        // results, it is shown but keeps its current text, the searching text set
                        // by updateView.
                        ViewUtils.show(statusView())
                        statusView().setText(R.string.no_available_devices)
                    } else {
                        ViewUtils.show(statusView())
                    }
                }
            },
            15000L
        )

    }

    // companion object around Bt4DeviceChooser fragment
    companion object {

        /**
         * Show dialog for choosing of Bluetooth 4 device.
         * @param act current activity
         * @param sensorType sensor type (this object is attached to)
         */
        fun show(act: FragmentActivity, sensorType: SensorType) {
            // init new dialog
            val d = Bt4DeviceChooser()
            // The sensor type is stored on the dialog before it is shown, so sensorType() in the
            // click handler returns it for the posted event.
            d.setSensorType(sensorType.code)

            // show dialog
            DialogShower.show(act, d, "DIALOG_TAG_CHOOSE_BT4_DEVICE")
        }
    }
}
