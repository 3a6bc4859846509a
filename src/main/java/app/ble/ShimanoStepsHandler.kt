/*
 * Decodes Shimano STEPS notifications by frame length. 10-byte frames go to
 * stepsState.parseStatus, and 17-byte frames set distanceSink from byte 5. A 13-byte frame whose
 * first byte is 5 carries a key and zero-terminated text, which is cached in cacheByKey. A 20-byte
 * frame whose first byte is 1 stores assistBitmask and the key in lastSpeedBits. Text reaches
 * speedSink only for the key named by the last 20-byte frame, so whichever of the two frames
 * arrives second publishes it. resetHandlers clears the key, the bitmask and the cache.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth2.GattSessionBase
import app.bluetooth3.BicycleBatterySensor
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.SensorValue
import app.logging.LogCategories
import app.sensor.SensorController
import ble.gatt.CharacteristicUuid as BleCharacteristic
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import sensor.AssistModeParser
import sensor.SensorDataBase

class ShimanoStepsHandler(controller: SensorController) : GattSessionBase(controller) {

    /**
     * batterySensor is returned by getBatteryStatus but is not listed in getRequiredValues.
     */
    val batterySensor = BicycleBatterySensor(false)
    val speedSensor = ConfiguredSensor('\u0000', 1)
    val gearSensor = ConfiguredSensor(true, 0)
    val assistSensor = ConfiguredSensor(false, 2)
    val cadenceSensor = ConfiguredSensor(2, 7)
    val distanceSensor = ConfiguredSensor('\u0000', 3)

    // Decoder keeping the state shared across the STEPS frames.
    val stepsState: AssistModeParser =
        AssistModeParser(speedSensor, gearSensor, assistSensor, cadenceSensor, distanceSensor)

    override fun getRequiredCharacteristics() = arrayOf(
        BleCharacteristic.SHIMANO_STEPS_DATA,
    )

    override fun getRequiredValues(): Array<SensorValue> = arrayOf(
        speedSensor,
        gearSensor,
        cadenceSensor,
        assistSensor,
        distanceSensor
    )

    override fun handleCharacteristic2(characteristic: BluetoothGattCharacteristic, data: ByteArray): Boolean {
        val category = LogCategories.sensors
        // check if valid characteristic
        if (characteristic.uuid != BleCharacteristic.SHIMANO_STEPS_DATA.uuid) {
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                    "Shimano STEPS: unhandled characteristic ${characteristic.uuid}", null)
            }
            // Returns false for other characteristics, so listeners are not notified.
            return false
        }

        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                "Shimano STEPS read(${data.joinToString("") { "%02X".format(it) }})", null)
        }
        // try to resolve received data
        try {
            // The frame type is chosen only by length. 19-byte frames and unlisted lengths are
            // logged, not decoded.
            when (data.size) {
                10 -> stepsState.parseStatus(data)
                13 -> {
                    if (SensorDataBase.readU8(0, data) == 5) {
                        // The key is read from byte 1; byte 2 is not read, and the text starts at
                        // byte 3.
                        val cadenceKey = SensorDataBase.readU8(1, data)
                        // zero-terminated text starting at byte 3
                        val cadence = buildString {
                            // The text ends at the first zero byte or at the end of the frame.
                            // Each byte becomes one char by its unsigned value, so 0x41 0x42 0x00
                            // gives "AB".
                            for (i in 3 until data.size) {
                                val b = data[i]
                                if (b.toInt() == 0) break
                                append((b.toInt() and 0xff).toChar())
                            }
                        }
                        // Empty text is not cached, so a key keeps whatever text it held before.
                        if (cadence.isNotEmpty()) {
                            stepsState.cacheByKey[cadenceKey] = cadence
                            // publish the text for the last reported key
                            stepsState.lastSpeedBits?.let { lastKey ->
                                stepsState.cacheByKey[lastKey]?.let {
                                    stepsState.speedSink.setValue(it)
                                }
                            }
                        }
                    }
                }
                17 -> stepsState.distanceSink.setValue(SensorDataBase.readU8(5, data))
                19 -> {
                    if (category.b.a <= 3) {
                        (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                            "Shimano STEPS: 19-byte assist-value frame (undecoded)", null)
                    }
                }
                20 -> {
                    if (SensorDataBase.readU8(0, data) == 1) {
                        // The bitmask comes from bytes 16 and 17, and the key from byte 15.
                        stepsState.assistBitmask = SensorDataBase.readU16(16, data)
                        stepsState.lastSpeedBits = SensorDataBase.readU8(15, data)
                        // The !! operates on the value assigned on the line above. A key with no
                        // cached text leaves speedSink unchanged until a matching 13-byte frame
                        // arrives.
                        stepsState.cacheByKey[stepsState.lastSpeedBits!!]?.let { stepsState.speedSink.setValue(it) }
                    }
                }
                else -> {
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                            "Shimano STEPS: ignoring unknown ${data.size}-byte frame", null)
                    }
                }
            }
        } catch (t: Exception) {
            // An exception, for example from a read past the frame's end, is logged. Values set
            // earlier in the same frame remain.
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "Shimano STEPS: decode failed on ${data.size}-byte frame; ${t.javaClass.simpleName}: ${t.message}",
                    null
                )
            }
        }
        // Listeners are notified for every frame on this characteristic, including undecoded and
        // failed ones.
        notifyDataChanged()
        return true
    }

    override fun getBatteryStatus() = batterySensor

    override fun resetHandlers() {
        super.resetHandlers()
        // Clearing these stops a key or text from the previous session being published on the next
        // frame.
        stepsState.assistBitmask = null
        stepsState.lastSpeedBits = null
        stepsState.cacheByKey.clear()
    }
}
