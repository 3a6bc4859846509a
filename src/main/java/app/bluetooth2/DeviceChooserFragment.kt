/*
 * Runs a Bluetooth LE scan that fills a list of nearby devices to choose a sensor from.
 * loadDevices picks scan filters from the fragment arguments or the sensor type, starts a
 * low-latency scan with a ScanCallbackAdapter and arms a 15-second timeout on the main looper.
 * stopScanning undoes all three. The scanner, callback and timeout handler fields are the state
 * that links these steps, and stopScanning resets each of them to null.
 */
package app.bluetooth2

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import app.bluetooth.BluetoothChooserFragment
import app.coroutine.AppUtils
import app.dispatch8.DispatchRunnable
import app.listing.ListBuilder
import app.logging.LogCategories
import app.sensor.SensorType
import app.ui.content.ActionDispatcher
import app.ui4.AnalyticsParams
import ble.gatt.ServiceUuid
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import hardware.DeviceItem
import java.util.UUID

class DeviceChooserFragment : BluetoothChooserFragment() {
    /**
     * Cleared at the start of each loadDevices; devices returns this same list, not a copy.
     */
    val foundDevices = ArrayList<DeviceItem>()

    /** The devices the scan found, under the name the scan callback adds them by. */
    val devices get() = foundDevices

    /**
     * The status line under the header: it says "searching" while the scan runs, and the scan
     * callback updates it as devices come in.
     */
    fun getProgressView() = titleView
    /**
     * Kept from loadDevices so stopScanning can stop the same scan, because stopScan needs the
     * exact callback instance that startScan was given.
     */
    var scanner: BluetoothLeScanner? = null
    var scanCallback: ScanCallbackAdapter? = null
    /**
     * Main-looper handler that holds the pending scan timeout; stopScanning clears its messages.
     */
    var timeoutHandler: Handler? = null

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("BT4 device chooser", "Bt4DeviceChooserFragment", null, null)
    }

    override fun loadDevices() {
        // Stopping first keeps one scan and one timeout at a time; without it, a second
        // loadDevices would leave the first callback registered and its timeout still armed.
        stopScanning()
        foundDevices.clear()

        val screenBinder = ListBuilder(requireContext(), ActionDispatcher(this@DeviceChooserFragment, 16))
        screenBinder.configure(rv)

        // With an adapterPackage argument, the filter comes only from adapterScanServiceUuid. A
        // missing, blank or malformed UUID gives an empty list, which on Android means no
        // filtering, so every advertising device is reported.
        val filters = if (arguments?.getString("adapterPackage") != null) {
            val serviceUuidText = arguments?.getString("adapterScanServiceUuid")
            val uuid = serviceUuidText?.takeIf { it.isNotBlank() }?.let {
                runCatching { UUID.fromString(it) }.getOrNull()
            }
            if (uuid == null) {
                emptyList()
            } else {
                listOf(ScanFilter.Builder().setServiceUuid(ParcelUuid(uuid)).build())
            }
        } else {
            // Otherwise there is one filter per known sensor type. Scan filters are ORed, so
            // SPECIALIZED matches a device named SPECIALIZED or one advertising the speed and
            // cadence service. An unlisted type leaves the list empty and the scan unfiltered.
            ArrayList<ScanFilter>().apply {
                val sensorId = sensorTypeId
                if (sensorId == SensorType.GARMIN_VARIA.id) {
                    add(ScanFilter.Builder().setServiceUuid(ParcelUuid(ServiceUuid.GARMIN_VARIA.uuid)).build())
                } else if (sensorId == SensorType.CYCLING_POWER.id) {
                    add(ScanFilter.Builder().setServiceUuid(ParcelUuid(ServiceUuid.CYCLING_POWER.uuid)).build())
                } else if (sensorId == SensorType.SHIMANO_STEPS.id) {
                    add(ScanFilter.Builder().setServiceUuid(ParcelUuid(ServiceUuid.SHIMANO_STEPS_ADV.uuid)).build())
                } else if (sensorId == SensorType.RUNNING_SPEED_CADENCE.id) {
                    add(ScanFilter.Builder().setServiceUuid(ParcelUuid(ServiceUuid.RUNNING_SPEED_CADENCE.uuid)).build())
                } else if (sensorId == SensorType.SPECIALIZED.id) {
                    add(ScanFilter.Builder().setDeviceName("SPECIALIZED").build())
                    add(ScanFilter.Builder().setServiceUuid(ParcelUuid(ServiceUuid.CYCLING_SPEED_CADENCE.uuid)).build())
                } else if (sensorId == SensorType.VENDOR_SPECIFIC.id) {
                    // With an empty data array, only the manufacturer ID has to match.
                    add(
                        ScanFilter.Builder().setManufacturerData(3561, ByteArray(0)).build()
                    )
                } else if (sensorId == SensorType.NORDIC_UART.id) {
                    add(ScanFilter.Builder().setServiceUuid(ParcelUuid(ServiceUuid.NORDIC_UART.uuid)).build())
                }
            }
        }

        val scanSettings = ScanSettings
            .Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()

        val callback = ScanCallbackAdapter(this@DeviceChooserFragment)
        val adapter = AppUtils.getBluetoothAdapter()
        val foundScanner = adapter.getBluetoothLeScanner()
        // Both are stored before startScan so stopScanning can reach them. If the adapter gives no
        // LE scanner, startScan is skipped, but the timeout below is still armed.
        scanCallback = callback
        scanner = foundScanner

        foundScanner?.startScan(filters, scanSettings, callback)
        val category = LogCategories.sensors
        // level 3 = debug
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "start scan, scanner: $foundScanner", null)
        }

        val ownerHandler = Handler(Looper.getMainLooper())
        timeoutHandler = ownerHandler
        // Runs after 15 000 ms unless stopScanning removes it first.
        ownerHandler.postDelayed(DispatchRunnable(this, 4), 15_000L)
    }

    override fun onStop() {
        super.onStop()

        // Ends the scan when the fragment stops, so it does not keep running off screen.
        stopScanning()
    }

    fun stopScanning() {
        // A null token removes every pending message on this handler, the timeout included; a
        // repeated call finds all fields null and does nothing.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
        val callbackSnapshot = scanCallback
        if (callbackSnapshot != null) {
            scanner?.stopScan(callbackSnapshot)
        }
        scanCallback = null
        scanner = null
    }
}
