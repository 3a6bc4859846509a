/*
 * Drives a Specialized e-bike connection. On connect it picks a motor generation by which
 * proprietary request service the device exposes, and for TCU1 it queues a first read of the
 * request characteristic. Notifications on the standard CSC characteristic feed speed and cadence
 * through a SpeedCadenceHandler, while TCU1 and TCX frames are decoded field by field into value
 * objects shared by both lazily built parsers. Every handled frame ends with notifyDataChanged,
 * even when decoding fails, and writeRequest sends a 16-bit request whose reply returns through
 * the TCU1 decode path.
 */
package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.binary.ByteOrder2
import app.bluetooth2.GattSessionBase
import app.bluetooth3.BicycleBatterySensor
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import app.logging.LogCategories
import app.sensor.SensorController
import ble.gatt.CharacteristicUuid as GattCharacteristic
import ble.gatt.ServiceUuid as GattService
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import weltatra.android.locus.R
import sensor.SpeedCadenceHandler
import sensor.Tcu1Parser
import sensor.TcxParser
import sensor.SensorDataBase.readS8
import sensor.SensorDataBase.readU16
import sensor.SensorDataBase.readU32
import sensor.SensorDataBase.readU8
import sensor.toPercentOrNull

/**
 * Sensor for Specialized (Levo) e-bike motor.
 *
 * Detects generation (TCU1 / TCX / UNKNOWN) on connection. If neither proprietary
 * service is found, only the standard CSC profile is used.
 */
@Suppress("MagicNumber")
internal class SpecializedSensor(controller: SensorController) : GattSessionBase(controller) {

    // ── Motor / riding values ──────────────────────────────────────────────
    val cadence = ConfiguredSensor(true, 0)
    val speed = BicycleBatterySensor(true)
    val power = ConfiguredSensor(false, 2)
    val slope = MeasureSensor(false, 7)
    val wheelSize = MeasureSensor(13)
    val pedalPower = ConfiguredSensor(2, 7)
    val lightLevel = MeasureSensor(8)

    // ── Battery ────────────────────────────────────────────────────────────
    val motorTemperature = ConfiguredSensor(R.string.sen_motor_temperature, false, false)
    val batteryHealth = MeasureSensor(R.string.sen_battery_health, null, 300000L, false, false, 112, 1)
    val batteryTemperature = ConfiguredSensor(R.string.sen_battery_temperature, false, false)
    val batteryChargeCycles = MeasureSensor(R.string.sen_battery_charge_cycles, null, Long.MAX_VALUE, false, false, 112, 0)

    // ── Other shared values ────────────────────────────────────────────────
    val speedUnit = ConfiguredSensor('\u0000', 6)
    val elevationGain = MeasureSensor(R.string.sen_elevation_gain, 0f, Long.MAX_VALUE, false, false, 112, 4)
    val elevationDescent = MeasureSensor(R.string.sen_elevation_descent, 0f, Long.MAX_VALUE, false, false, 112, 3)
    val gradient = MeasureSensor(R.string.sen_gradient, 0f, 15000L, false, false, 112, 5)

    // ── Parsers (lazy, created once) ───────────────────────────────────────
    val tcu1Parser by lazy(LazyThreadSafetyMode.NONE) {
        // Both parsers receive the same battery, temperature, unit and elevation value objects, so
        // whichever generation sends data writes into one set of values exposed by
        // getRequiredValues; each parser is built on first access without synchronization.
        Tcu1Parser(
            motorTemperature = motorTemperature,
            batteryHealth = batteryHealth,
            batteryTemperature = batteryTemperature,
            batteryChargeCycles = batteryChargeCycles,
            speedUnit = speedUnit,
            elevationGain = elevationGain,
            elevationDescent = elevationDescent,
            gradient = gradient,
        )
    }
    val tcxParser by lazy(LazyThreadSafetyMode.NONE) {
        TcxParser(
            motorTemperature = motorTemperature,
            batteryHealth = batteryHealth,
            batteryTemperature = batteryTemperature,
            batteryChargeCycles = batteryChargeCycles,
            speedUnit = speedUnit,
            elevationGain = elevationGain,
            elevationDescent = elevationDescent,
            gradient = gradient,
        )
    }
    /**
     * Feeds wheel speed into speed and crank cadence into cadence, using the circumference read
     * from the controller when this property is first accessed.
     */
    val cscParser by lazy(LazyThreadSafetyMode.NONE) {
        SpeedCadenceHandler(speed, cadence, controller.sensor.getCircumference())
    }

    companion object {
        /**
         * Control-mode names indexed by the raw mode number from either protocol: 0 gives OFF and
         * 3 gives TURBO, and any other index falls back to "--" at the call sites.
         */
        val levels = listOf("OFF", "ECO", "TRAIL", "TURBO")
    }

    // ═══════════════════════════════════════════════════════════════════════
    // Connection – detect generation
    // ═════════════════════════════════════════════════════════════════════

    override fun onGattConnected(gatt: BluetoothGatt) {
        val model = detectModel(gatt)
        logD(category = LogCategories.sensors) { "Specialized: detected generation = $model" }

        // Only TCU1 needs an initial request; a TCX device starts with no setup, and an unknown
        // device still receives CSC speed and cadence.
        when (model) {
            DeviceModel.TCU1 -> {
                launchJob { setupLevoNotify(gatt) }
            }
            DeviceModel.TCX -> {
                // nothing to set up
            }
            DeviceModel.UNKNOWN -> {
                logW(category = LogCategories.sensors) {
                    "Specialized: neither TCU1 nor TCX service found — sensor will only emit CSC speed/cadence"
                }
            }
        }
    }

    private fun detectModel(gatt: BluetoothGatt): DeviceModel {
        // The TCU1 service is checked first, so a device exposing both request services is treated
        // as TCU1.
        val levoRequestService = gatt.getService(GattService.SPECIALIZED_LEVO_REQUEST.uuid)
        if (levoRequestService != null) return DeviceModel.TCU1

        val tcxRequestService = gatt.getService(GattService.SPECIALIZED_TCX_REQUEST.uuid)
        if (tcxRequestService != null) return DeviceModel.TCX

        return DeviceModel.UNKNOWN
    }

    private fun setupLevoNotify(gatt: BluetoothGatt) {
        // Returns quietly if the service is gone, and queues nothing if the read characteristic is
        // missing; the reply is matched in handleCharacteristic2 under
        // SPECIALIZED_LEVO_REQUEST_READ.
        val service = gatt.getService(GattService.SPECIALIZED_LEVO_REQUEST.uuid) ?: return
        // read the request characteristic to get the first response
        service.getCharacteristic(GattCharacteristic.SPECIALIZED_LEVO_REQUEST_READ.uuid)
            ?.let { addActionReadCharacteristics(100L, it) }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // Characteristic subscription list
    // ═══════════════════════════════════════════════════════════════════════

    override fun getRequiredCharacteristics(): Array<GattCharacteristic> = arrayOf(
        GattCharacteristic.CSC_MEASUREMENT,
        GattCharacteristic.SPECIALIZED_LEVO_DATA,
        GattCharacteristic.SPECIALIZED_TCX_DATA,
    )

    // ═══════════════════════════════════════════════════════════════════════
    // Values exposed to the framework
    // ═══════════════════════════════════════════════════════════════════════

    override fun getRequiredValues(): Array<SensorValue> = arrayOf(
        cadence, speed, power, slope, wheelSize, pedalPower, lightLevel,
        motorTemperature, batteryHealth, batteryTemperature, batteryChargeCycles,
        speedUnit, elevationGain, elevationDescent, gradient,
    )

    // ═══════════════════════════════════════════════════════════════════════
    // GATT callbacks
    // ═══════════════════════════════════════════════════════════════════════

    override fun handleCharacteristic2(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ): Boolean {
        // The log line renders the whole payload as uppercase hex, for example bytes 1 and 171
        // appear as 01AB.
        logD(category = LogCategories.sensors) {
            "handleCharacteristic(${characteristic.uuid}, ${value.joinToString("") { "%02X".format(it) }})"
        }

        // Returns true for every matched UUID, even when decoding fails, and false only for
        // characteristics this sensor does not handle.
        when (characteristic.uuid) {
            // Standard CSC – wheel speed + crank cadence
            GattCharacteristic.CSC_MEASUREMENT.uuid -> {
                cscParser.handleMeasurement(characteristic, value)
                notifyDataChanged()
                return true
            }

            // TCU1 motor data (Levo)
            GattCharacteristic.SPECIALIZED_LEVO_DATA.uuid,
            GattCharacteristic.SPECIALIZED_LEVO_REQUEST_READ.uuid -> {
                // Reading the lazy property here builds the TCU1 parser on the first TCU1 frame.
                val parser = tcu1Parser
                try {
                    val reader = ByteArrayReader(value)
                    // The first two bytes are read as sender and channel only for logging; a
                    // second reader then starts again at offset zero.
                    val sender = reader.readByte().toInt()
                    val channel = reader.readByte().toInt()
                    logD(category = LogCategories.sensors) {
                        "read(${value.joinToString("") { "%02X".format(it) }}), sender: $sender, channel: $channel"
                    }
                    val r = ByteArrayReader(value)
                    // dataType uses those same first two bytes in the reader's default order;
                    // switching to little-endian afterwards affects only the payload fields that
                    // follow.
                    val dataType = r.readShort().toInt()
                    // payload after the data type is little-endian
                    r.byteOrder = ByteOrder2.LITTLE_ENDIAN
                    logD(category = LogCategories.sensors) {
                        "read(${value.joinToString("") { "%02X".format(it) }}), dataType: $dataType"
                    }

                    when (dataType) {
                        // Masking with 0xFFFF turns a negative short back into its unsigned value
                        // before the percent conversion, for example -1 becomes 65535.
                        0x0100 -> parser.batteryHealth.setValue((r.readShort().toInt() and 0xFFFF).toPercentOrNull())
                        0x0107 -> parser.pedalPower.setValue(r.readByte().toFloat())
                        0x0104 -> parser.cadence.setValue(r.readInt().toFloat())
                        // A mode of 2 shows TRAIL; 4 or a negative number shows "--".
                        0x0105 -> parser.controlMode.setValue(levels.getOrNull(r.readShort().toInt()) ?: "--")
                        0x010C -> parser.batteryCharge.setValue((r.readShort().toInt() and 0xFFFF).toPercentOrNull())
                        0x0004 -> parser.power.setValue(r.readShort().toInt() and 0xFFFF)
                        0x000C -> parser.motorTemperature.setValue(r.readByte().toInt() and 0xFF)
                        0x0002 -> parser.assistPercent.setValue(r.readByte().toInt() and 0xFF)
                        0x0003 -> parser.batteryTemperature.setValue(r.readByte().toFloat())
                        else -> { /* unknown Levo data type — ignore */ }
                    }
                } catch (e: Exception) {
                    // Any exception during decoding is logged and the frame dropped, and listeners
                    // are still notified below.
                    logW(category = LogCategories.sensors) { "Specialized TCU1: decode failed; ${e.javaClass.simpleName}: ${e.message}" }
                }
                notifyDataChanged()
                return true
            }

            // TCX proprietary
            GattCharacteristic.SPECIALIZED_TCX_DATA.uuid,
            GattCharacteristic.SPECIALIZED_TCX_REQUEST_READ.uuid -> {
                val parser = tcxParser
                logD(category = LogCategories.sensors) {
                    "Specialized TCX read(${value.joinToString("") { "%02X".format(it) }})"
                }

                // Frames shorter than four bytes, or shorter than four bytes after stripping the
                // F8 FF prefix, are dropped with a warning; four bytes covers the two-byte
                // parameter id plus two payload bytes.
                val data = when {
                    value.size < 4 -> {
                        logW(category = LogCategories.sensors) {
                            "Specialized TCX: frame too short (${value.size} bytes)"
                        }
                        notifyDataChanged()
                        return true
                    }
                    // Strip the two-byte envelope prefix if the frame starts with [F8, FF]
                    value[0] == 0xF8.toByte() && value[1] == 0xFF.toByte() -> {
                        if (value.size - 2 < 4) {
                            logW(category = LogCategories.sensors) {
                                "Specialized TCX: envelope-stripped frame too short (${value.size - 2} bytes)"
                            }
                            notifyDataChanged()
                            return true
                        }
                        // For example, the six-byte frame F8 FF 00 1A 50 00 becomes the four bytes
                        // 00 1A 50 00, which gives param 0x001A.
                        value.copyOfRange(2, value.size)
                    }
                    else -> value
                }

                val paramH = data[0].toInt() and 0xFF
                val paramL = data[1].toInt() and 0xFF
                // The parameter id is big-endian in bytes 0 and 1, and every field value is read
                // starting at offset 2.
                val param = (paramH shl 8) or paramL
                try {
                    when (param) {
                        // The result is clamped, so an out-of-range byte such as 150 is stored as
                        // 100.
                        0x001A -> parser.riderWeight.setValue(readU8(2, data).coerceIn(0, 100))
                        0x008F -> parser.controlMode.setValue(levels.getOrNull(readU8(2, data)) ?: "--")
                        // Integer division drops the tenths, so a raw 255 gives 25, and the result
                        // is then clamped to 0..300.
                        0x0093 -> parser.speedLimit.setValue((readU16(2, data) / 10).coerceIn(0, 300))
                        // Divided as a float, so a raw 720 gives 20.0.
                        0x0094 -> parser.wheelSize.setValue(readU16(2, data) / 36f)
                        0x0011 -> parser.primarySensor.setValue(readU8(2, data).coerceIn(0, 100))
                        0x00B6 -> parser.energyLeft.setValue(readU32(2, data).toFloat())
                        0x00BA -> parser.batteryHealth.setValue(readU16(2, data).toPercentOrNull())
                        0x00BF -> parser.batteryCharge.setValue(readU16(2, data).toPercentOrNull())
                        0x00C4 -> parser.motorTemperature.setValue(readS8(2, data).toFloat())
                        0x012E -> {
                            val raw = readU16(2, data)
                            // Reinterprets the unsigned 16-bit value as two's complement: raw
                            // 65526 becomes -10, is stored as -1.0 after dividing by 10, and the
                            // result is clamped to -100..100.
                            val signed = if (raw >= 32768) raw - 65536 else raw
                            parser.gradient.setValue((signed / 10f).coerceIn(-100f, 100f))
                        }
                        0x001B -> parser.batteryTemperature.setValue(readS8(2, data).toFloat())
                        0x001C -> parser.motorAssist.setValue(readU16(2, data))
                        0x00F4 -> parser.chainRingPrimary.setValue(readU16(2, data).toFloat())
                        0x00F5 -> parser.chainRingAssist.setValue(readU16(2, data).toFloat())
                        // The raw count is scaled by 100, so a raw 5 is stored as 500.0.
                        0x0155 -> parser.wattage.setValue(readU16(2, data) * 100f)
                        else -> { /* Unknown TCX data type — silently ignore */ }
                    }
                } catch (e: Exception) {
                    logW(category = LogCategories.sensors) {
                        "Specialized TCX: decode failed for param=$param; ${e.javaClass.simpleName}: ${e.message}"
                    }
                }
                notifyDataChanged()
                return true
            }
        }

        return false
    }

    /**
     * Sends a 16-bit request to the TCU1 write characteristic and queues a read of the response
     * characteristic. It does nothing when the TCU1 request service is absent, which is the case
     * for any device detected as TCX or UNKNOWN.
     */
    fun writeRequest(gatt: BluetoothGatt, value: Int) {
        val service = gatt.getService(GattService.SPECIALIZED_LEVO_REQUEST.uuid) ?: return
        val characteristic = service.getCharacteristic(GattCharacteristic.SPECIALIZED_LEVO_REQUEST_WRITE.uuid)
        // 16-bit request value in the writer's byte order
        val writer = ByteArrayWriter()
        // The two bytes follow the writer's own byte order: value 0x0104 is written as 04 01 when
        // little-endian and as 01 04 otherwise, and bits above the low 16 are dropped.
        if (writer.byteOrder == ByteOrder2.LITTLE_ENDIAN) {
            writer.write(value and 0xFF)
            writer.write(value ushr 8 and 0xFF)
        } else {
            writer.write(value ushr 8 and 0xFF)
            writer.write(value and 0xFF)
        }
        val data = writer.toByteArray()
        addActionWriteCharacteristics(characteristic, arrayOf(data))
        // Queue a read of the response characteristic
        val readChar = service.getCharacteristic(GattCharacteristic.SPECIALIZED_LEVO_REQUEST_READ.uuid)
        // 100000 / 1000L evaluates to 100, the same first argument used for the initial read in
        // setupLevoNotify; the reply is decoded by the TCU1 branch of handleCharacteristic2.
        addActionReadCharacteristics(100000 / 1000L, readChar)
    }
}
