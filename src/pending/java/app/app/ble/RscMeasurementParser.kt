package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.sensor.SensorController as Sensor
import ble.gatt.CharacteristicType
import logging.DebugLogBackend
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import sensor.SensorDataBase
import sensor.SensorListHandler
import app.bluetooth2.GattSessionBase

/**
 * Decodes Running Speed and Cadence Measurement notifications into speed, cadence and total
 * distance values.
 */
class RscMeasurementParser(device: Sensor) : GattSessionBase(device) {

  override val requiredCharacteristics = arrayOf(CharacteristicType.RSC_MEASUREMENT)

  override fun getSensorValues(): Array<SensorValue<*>> =
      arrayOf(speedData, cadenceData, distanceData)

  private val speedData: ConfiguredSensor<Float, Float> = ConfiguredSensor<Float, Float>(3)

  private val cadenceData: ConfiguredSensor<Int, Float> = ConfiguredSensor<Int, Float>()

  private val distanceData: MeasureSensor<Float> = MeasureSensor<Float>()

  /**
   * The casts in handleCharacteristic depend on this order: first is speed, second is cadence,
   * third is distance.
   */
  private val measurementParser: SensorListHandler<List<Int?>> =
      SensorListHandler<List<Int?>>(speedData, cadenceData, distanceData)

  override fun handleCharacteristic(
          characteristic: BluetoothGattCharacteristic,
          raw: ByteArray
  ): Boolean {
    if (characteristic.uuid == CharacteristicType.RSC_MEASUREMENT.uuid) {
      val handler = measurementParser
      if (DebugLogBackend.sensors.minPriority.value <= 3) {
        // The hex dump is only built when debug logging is enabled.
        var traceHex = ""
        for (i in raw.indices) {
          traceHex += "%02X".format(raw[i])
        }
        (Logger.instance ?: LoggerDefault).debug(
            Logger.buildTag(DebugLogBackend.sensors, null), "RSC read($traceHex)", null,
        )
      }
      try {
        // Flags, a u16 speed and a u8 cadence need at least 4 bytes.
        if (raw.size < 4) {
          if (DebugLogBackend.sensors.minPriority.value <= 5)
              (Logger.instance ?: LoggerDefault).warn(
                  Logger.buildTag(DebugLogBackend.sensors, null),
                  "RSC: frame too short (${raw.size} bytes)",
                  null,
              )
        } else {
          val flags = raw[0].toInt()
          val rawSpeed = SensorDataBase.readU16(1, raw)
          (handler.first as ConfiguredSensor<Float, Float>).setValue(rawSpeed.toFloat() / 256.0f)
          val rawCadence = SensorDataBase.readU8(3, raw)
          (handler.second as ConfiguredSensor<Int, Float>).setValue(rawCadence)
          var offset = 4
          // Flag bit 0 means the stride-length field is present, which moves total distance from
          // offset 4 to offset 6.
          if (flags and 0x01 != 0) offset = 6 // skip the optional 2-byte field
          if (flags and 0x02 != 0) {
            // Distance is in 1/10 m, so 12345 gives 1234.5.
            val rawDistLong = SensorDataBase.readU32(offset, raw)
            (handler.third as MeasureSensor<Float>).setValue(rawDistLong.toFloat() / 10.0f)
          }
        }
      } catch (e: Exception) {
        // If decoding fails partway, speed and cadence already set keep their new values.
        if (DebugLogBackend.sensors.minPriority.value <= 5)
            (Logger.instance ?: LoggerDefault).warn(
                Logger.buildTag(DebugLogBackend.sensors, null),
                "RSC: decode failed on ${raw.size}-byte frame; ${e.javaClass.simpleName}: ${e.message}",
                null,
            )
      }
      // This runs for short and failed frames too, so listeners see the unchanged values.
      notifyListeners()
      return true
    }
    return false
  }
}
