/*
 * Sends one of three fixed command sequences to a StonexDevice as a coroutine body, chosen by
 * kind. When the connection reaches TRACKING_DATA, StonexDevice launches kind 2 once and kind 1 as
 * its trackingJob. It cancels that job in any other state.
 */
package app.bluetooth.device

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal class StatusPollCoroutine(
    private val kind: Int,
    private val device: StonexDevice,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /**
     * The block form ProviderFactory hands to the sensor's launchJob: runs [run].
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        when (kind) {
            0 -> {
                BluetoothSensor.writeLine(device, "UNLOG,GEINS")
            }
            1 -> {
                BluetoothSensor.writeLine(device, "GET,DEVICE.POWER_LEVEL")
                // Unlike the power query, this goes through queryCommand, which writes nothing
                // while the uppercased path is in sentCommands.
                device.queryCommand("DEVICE.BATTERY_CHARGING")

                // poll the status until the coroutine is cancelled
                while (true) {
                    // Cancellation takes effect at this suspension point, so the kind-1 job ends
                    // here; until then the two queries repeat every 30 seconds.
                    delay(30000L.milliseconds)
                    BluetoothSensor.writeLine(device, "GET,DEVICE.POWER_LEVEL")
                    device.queryCommand("DEVICE.BATTERY_CHARGING")
                }
            }
            else -> {
                BluetoothSensor.writeLine(device, "LOG,GGA,ONTIME,1HZ")
                BluetoothSensor.writeLine(device, "LOG,GSA,ONTIME,1HZ")
                BluetoothSensor.writeLine(device, "LOG,GST,ONTIME,1HZ")
                BluetoothSensor.writeLine(device, "LOG,GSV,ONTIME,1HZ")
                BluetoothSensor.writeLine(device, "GET,DEVICE.INFO.MODEL")
                BluetoothSensor.writeLine(device, "GET,DEVICE.INFO.FIRMWARE_VER")
                BluetoothSensor.writeLine(device, "GET,DEVICE.POWER_LEVEL")
                BluetoothSensor.writeLine(device, "GET,DEVICE.BATTERY_CHARGING")
            }
        }
    }
}
