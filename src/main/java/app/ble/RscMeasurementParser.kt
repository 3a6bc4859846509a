/*
 * Decodes running speed and cadence measurement notifications into speed, cadence and distance
 * values. handleCharacteristic2 checks the characteristic and optionally logs the frame in hex. It
 * then reads speed and cadence, and total distance when flagged, writing each to a sink taken from
 * measurementParser. Every matching notification ends with notifyDataChanged, whether decoding
 * succeeded or not.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.sensor.SensorController
import ble.gatt.CharacteristicUuid as CharacteristicType
import app.logging.LogCategories
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import sensor.SensorDataBase
import sensor.SensorListHandler
import app.bluetooth2.GattSessionBase

class RscMeasurementParser(device: SensorController) : GattSessionBase(device) {

  override fun getRequiredCharacteristics(): Array<CharacteristicType> = arrayOf(CharacteristicType.RSC_MEASUREMENT)

  override fun getRequiredValues(): Array<SensorValue> =
      arrayOf(speedData, cadenceData, distanceData)

  // from its siblings (CscSensor): a speed value (ConfiguredSensor flags 3, type 7), a cadence
  // value (type 2) and a distance value (MeasureSensor, not titled odometer)
  private val speedData: ConfiguredSensor = ConfiguredSensor(3, 7)

  private val cadenceData: ConfiguredSensor = ConfiguredSensor(true, 2)

  private val distanceData: MeasureSensor = MeasureSensor(true, 2)

  /**
   * handleCharacteristic2 reads this handler's sink, secondarySink and tracker back and casts them
   * to write speed, cadence and distance.
   */
  private val measurementParser: SensorListHandler =
      SensorListHandler(speedData, cadenceData, distanceData)

  override fun handleCharacteristic2(
          characteristic: BluetoothGattCharacteristic,
          raw: ByteArray
  ): Boolean {
    if (characteristic.uuid == CharacteristicType.RSC_MEASUREMENT.uuid) {
      val handler = measurementParser
      if (LogCategories.sensors.minPriority.value <= 3) {
        var traceHex = ""
        for (i in raw.indices) {
          traceHex += "%02X".format(raw[i])
        }
        (Logger.logger ?: LoggerDefault).debug(
            Logger.buildTag(LogCategories.sensors, null), "RSC read($traceHex)", null,
        )
      }
      try {
        // Four bytes cover the flags, speed and cadence. Shorter frames are logged and skipped,
        // but notifyDataChanged still runs.
        if (raw.size < 4) {
          if (LogCategories.sensors.minPriority.value <= 5)
              (Logger.logger ?: LoggerDefault).warn(
                  Logger.buildTag(LogCategories.sensors, null),
                  "RSC: frame too short (${raw.size} bytes)",
                  null,
              )
        } else {
          val flags = raw[0].toInt()
          // Speed is in 1/256 units, so a raw value of 512 gives 2.0.
          val rawSpeed = SensorDataBase.readU16(1, raw)
          (handler.sink as ConfiguredSensor).setValue(rawSpeed.toFloat() / 256.0f)
          val rawCadence = SensorDataBase.readU8(3, raw)
          (handler.secondarySink as ConfiguredSensor).setValue(rawCadence)
          // Optional fields follow byte 3. Flag bit 0 adds a 2-byte field that is skipped, moving
          // distance from offset 4 to offset 6; with flags 0x03, distance is read from bytes 6–9.
          var offset = 4
          if (flags and 0x01 != 0) offset = 6 // skip the optional 2-byte field
          if (flags and 0x02 != 0) {
            // Distance is divided by 10, so a raw value of 1234 gives 123.4. Without bit 1, the
            // distance value is left as it was.
            val rawDistLong = SensorDataBase.readU32(offset, raw)
            (handler.tracker as MeasureSensor).setValue(rawDistLong.toFloat() / 10.0f)
          }
        }
      } catch (e: Exception) {
        // Any exception from the reads or the sink casts is logged here instead of propagating.
        if (LogCategories.sensors.minPriority.value <= 5)
            (Logger.logger ?: LoggerDefault).warn(
                Logger.buildTag(LogCategories.sensors, null),
                "RSC: decode failed on ${raw.size}-byte frame; ${e.javaClass.simpleName}: ${e.message}",
                null,
            )
      }
      notifyDataChanged()
      return true
    }
    return false
  }
}
