/*
 * Narrows LE scan results down to one known device and forwards that device to the owning
 * BleScanner. A match is logged with a hex dump of its scan record, reported through logEvent and
 * then passed to onDeviceResult.
 */
package app.bluetooth2

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.logging.LogCategories
import app.wms.tiles.ActionFunction
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

class DeviceScanCallback(
    val owner: BleScanner,
    val requiredDevice: BluetoothDevice,
) : ScanCallback() {
    /**
     * Volatile so that a write from another thread is seen by the scan callback; once it is true,
     * later results are ignored.
     */
    @Volatile
    @JvmField
    var scannerStopped = false

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        val category = LogCategories.sensors
        // level 3 = debug
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(
                Logger.a(category, null),
                "onScanResult($callbackType, $result), " +
                        "scannerStopped: $scannerStopped, " +
                        "requiredDevice: ${result?.device?.address == requiredDevice.address}",
                null
            )
        }
        // Compares by address string, so a different BluetoothDevice object with the same address
        // still matches.
        if (!scannerStopped && result != null && result.device.address == requiredDevice.address) {
            if (category.b.a <= 3) {
                val hexBytes = result.scanRecord?.bytes?.let { bytes ->
                    buildString {
                        for (b in bytes) {
                            // Gives two uppercase hex digits per byte and shows negatives as
                            // unsigned: the bytes 0x02 and -1 give "02FF".
                            append(String.format("%02X", b))
                        }
                    }
                }
                (Logger.a ?: LoggerDefault.a).b(
                    Logger.a(category, null),
                    "onScanResult: ${result.device.name}, " +
                            "scanRecord: ${result.scanRecord}, " +
                            "bytes: $hexBytes, " +
                            "manufacturerSpecificData: ${result.scanRecord?.manufacturerSpecificData}",
                    null
                )
            }
            owner.logEvent("scan", ActionFunction(result, 5))
            owner.onDeviceResult(result)
        }
    }
}
