package app.bluetooth.device

import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.time.Duration.Companion.milliseconds

/**
 * kind 0 sends the OFF command and then sends the primary command in a new coroutine. kind 1 keeps
 * polling until cancelled. kind 2 sends both commands and four NMEA settings. Any other kind sends
 * only the primary command.
 */
internal class InitCommandsCoroutine(
    private val kind: Int,
    private val device: SicDevice,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The form the Java sites build it in, as the coroutine body they hand to the device's
     * launchJob (the continuation slot is unused).
     */
    constructor(device: SicDevice, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?, kind: Int) :
        this(kind, device)

    /** Runs the commands as a launched coroutine body. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            0 -> {
                BluetoothSensor.writeLine(device, "#SIC,,SET,GNSS.PSIC.SICTCM,OFF")
                device.launchJob { InitCommandsCoroutine(3, device).run() }
            }
            1 -> {
                BluetoothSensor.writeLine(device, device.powerCommand)

                // repeat the query until the coroutine is cancelled
                while (true) {
                    // The loop never ends by itself. Cancelling the coroutine at this delay is the
                    // only way to stop it, every 3 s.
                    delay(3000L.milliseconds)
                    BluetoothSensor.writeLine(device, device.powerCommand)
                }
            }
            2 -> {
                BluetoothSensor.writeLine(device, device.infoCommand)
                BluetoothSensor.writeLine(device, device.versionCommand)

                device.writeString("#SIC,,SET,GNSS.NMEA.GGA,1")
                device.writeString("#SIC,,SET,GNSS.NMEA.GSA,1")
                device.writeString("#SIC,,SET,GNSS.NMEA.GST,1")
                device.writeString("#SIC,,SET,GNSS.NMEA.GSV,1")
            }
            else -> {
                BluetoothSensor.writeLine(device, device.infoCommand)
            }
        }
    }
}
