package app.usbstate

import app.ui4.AnalyticsParams
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.devicesearch.DeviceSearchFragment
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listing.ItemClickListener
import app.listing.setItems
import app.bluetooth3.OnUsbSensorPicked
import android.hardware.usb.UsbDevice
import org.greenrobot.eventbus.EventBus
import app.logging.LogCategories
import logoutput.DebugLog
import weltatra.android.locus.R
import resources.getStringRes
import app.sensor.SensorType
import usbtools.AppHelpers
import app.ui.helpers.getUsbClassName
import o.hide
import o.show

/** Name of a USB class code, for the device log. */
private fun Int.getUsbClassName(): String = app.ui.helpers.getUsbClassName(this)

/**
 * Fragment for specific sensor type USB device chooser
 * scenario.
 */
class UsbDeviceChooser : DeviceSearchFragment() {

    /** Complete list of available USB driver probers. */
    private val driverProbers by lazy {
        // Lazy, so the probers are prepared once, on the first search, and reused by every later
        // search.
        AppHelpers.prepareUsbDriverProbers(this)
    }

    override fun getState() = AnalyticsParams(
        "USB device chooser",
        "UsbDeviceChooserFragment",
        null,
        null
    )

    /** Cached list of devices. */
    private val deviceItems = ArrayList<ListItemParams>()

    /**
     * Each call rebuilds the list from scratch, so running the search again replaces earlier
     * results.
     */
    override fun startDeviceSearch() {
        // clean up the list
        deviceItems.clear()

        // name of the current sensor type
        val typeName = SensorType.entries.first {
            // first() throws NoSuchElementException if no SensorType has the current sensorTypeId.
            it.id == sensorTypeId
        }.titleRes.getStringRes()

        // add all devices
        val usbManager = UsbSerialSensor.USB_MANAGER.value as android.hardware.usb.UsbManager
        // Every attached device gets a list item, even one no driver matches. With no devices the
        // list stays empty and the empty view shows.
        usbManager.deviceList.values.forEach { device ->
            // try to find related driver for current device - can be value
            // only for serial devices supported by "usb-serial-for-android" lib
            val driver = AppHelpers.probeUsbSerialDriver(device, driverProbers)
            // log detected device if debug logging is enabled
            val category = LogCategories.sensors
            // When this check fails, the long per-interface and per-endpoint description is never
            // built.
            if (category.b.a <= 3) {
                // Falls back to LoggerDefault when no Logger.instance is set.
                val logger = Logger.a ?: LoggerDefault.a
                val tag = Logger.a(category, null)
                // The port count goes in as a separate argument. It is -1 when no driver was found
                // or the driver reports no ports.
                DebugLog.logWithCount(
                    StringBuilder(
                        "refreshUi(), device detected: \n- name: ${device.deviceName}, manufacturer: ${device.manufacturerName}, " +
                                "productName: ${device.productName}, vendorId: ${device.vendorId}, productId: ${device.productId}, deviceId: ${device.deviceId}\n" +
                                "- class: ${device.deviceClass.getUsbClassName()}, subclass: ${device.deviceSubclass.getUsbClassName()}, protocol: ${device.deviceProtocol}x\n" +
                                (0 until device.interfaceCount).joinToString(
                                    prefix = "",
                                    postfix = "",
                                    separator = ""
                                ) { iId ->
                                    device.getInterface(iId).let { interfaceInfo ->
                                        ("  - interface id: ${interfaceInfo.id}, class: ${interfaceInfo.interfaceClass.getUsbClassName()}, " +
                                                "subclass: ${interfaceInfo.interfaceSubclass.getUsbClassName()}, protocol: ${interfaceInfo.interfaceProtocol}\n" +
                                                (0 until interfaceInfo.endpointCount).joinToString(
                                                    prefix = "",
                                                    postfix = "",
                                                    separator = ""
                                                ) { iId ->
                                                    AppHelpers.describeEndpoint(interfaceInfo.getEndpoint(iId))
                                                })
                                    }
                                } +
                                ", driver: ${driver}, ports: "
                    ),
                    driver?.let { driver.ports?.size } ?: -1,
                    logger,
                    tag,
                    null
                )
            }
            // create related list item params
            val params = ListItemParams(0L).apply {
                title = typeName
                subtitle = device.deviceName
                // The driver in this pair is null for devices that no prober matched.
                payload = Pair(device, driver)
            }
            deviceItems.add(params)
        }

        // add them into RecyclerView
        // A picked device goes to the sensor manager on the event bus, with the sensor type this
        // chooser was opened for, and the chooser closes.
        ListBuilder(requireActivity()) {
            setItems(deviceItems)
            clickListener = ItemClickListener { _, item, _ ->
                val device = (item.payload as? Pair<*, *>)?.first as? UsbDevice
                if (device != null && isAdded) {
                    EventBus.getDefault().post(OnUsbSensorPicked(device, sensorTypeId, null, null))
                    dismiss()
                }
            }
        }.configure(rv)

        // show empty view
        if (deviceItems.isEmpty()) {
            // The title view doubles as the empty-state message and is hidden whenever at least
            // one device is listed.
            titleView.show()
            titleView.setText(R.string.no_available_devices)
        } else {
            titleView.hide()
        }
    }

}
