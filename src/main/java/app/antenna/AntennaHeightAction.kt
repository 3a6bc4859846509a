/*
 * Sends an antenna height to one of three GNSS device types, with the command set chosen by the
 * integer kind given at construction. Each kind casts the untyped target to its device class and
 * writes text command lines through BluetoothSensor. Any kind other than 3, 4 or 5 throws. The
 * secondary constructor fixes kind 5 for a GnssTracker.
 */
package app.antenna

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault


import app.bluetooth.device.BluetoothSensor
import app.bluetooth.device.GnssTracker
import app.bluetooth.device.InitCommandsCoroutine
import app.bluetooth.device.SicDevice
import app.bluetooth.device.StonexDevice

import app.context.FormatUtils

/**
 * Suspend action whose behaviour is selected by [kind]; most kinds push the antenna
 * [height] to a device or apply the value to a scroll or animation target.
 */
class AntennaHeightAction(
    var target: Any?,
    var height: Float,
    val kind: Int,
) : suspend (Any?) -> Any {

    constructor(height: Float, device: GnssTracker) : this(device, height, 5)



    override suspend fun invoke(arg: Any?): Any {
        when (kind) {
            3 -> {
                val category = LogCategory.CORE
                if (category.level.priority <= 3) {
                    val logger: ILogger = Logger.logger ?: LoggerDefault
                    logger.debug(
                        Logger.tag(category, null),
                        "enableImuUnitAndSetAntenna(), post-scope",
                        null
                    )
                }
                // A target of any other type makes this cast throw ClassCastException.
                val device = target as SicDevice
                BluetoothSensor.writeLine(device, "#SIC,,SET,GNSS.PSIC.SICTCM,1")
                BluetoothSensor.writeLine(device, "#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,16")
                // Height is scaled by 1000 and truncated toward zero, so 1.2345 is sent as 1234.
                BluetoothSensor.writeLine(
                    device,
                    "#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT," + (height * 1000f).toInt()
                )
                // Launched on the device after the three writes and not awaited, so invoke returns
                // before the init commands finish.
                device.launchJob { InitCommandsCoroutine(3, device).run() }
            }
            4 -> {
                val device = target as StonexDevice
                BluetoothSensor.writeLine(device, "LOG,GEINS,ONTIME,1HZ")
                // Clamped after scaling, so 45.0 is sent as 30000.
                BluetoothSensor.writeLine(
                    device,
                    "SET,DEVICE.ANT_HEIGHT," + (height * 1000f).toInt().coerceIn(-30000, 30000)
                )
            }
            5 -> {
                val device = target as GnssTracker
                // Sent as a three-decimal string rather than a scaled integer.
                BluetoothSensor.writeLine(
                    device,
                    "SET,INS.ANTHEIGHT," + FormatUtils.formatDecimal(height, 3)
                )
            }
            else -> throw IllegalStateException("AntennaHeightAction: unknown kind $kind")
        }
        return Unit
    }
}
