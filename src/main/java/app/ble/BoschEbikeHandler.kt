/*
 * Connects to a Bosch eBike over a private GATT connection, starts bonding once and asks for a
 * larger MTU, then decodes notifications from two characteristics into one shared set of sensor
 * values. Flow Data notifications are cut into consecutive frames by driveParser. Live Data
 * notifications are walked as protobuf tag/value pairs: varint fields go to dispatcher, and other
 * wire types are skipped. Both decoders write into the same sensor objects, so whichever
 * characteristic arrived last sets a shared value such as speed or battery. resetHandlers clears
 * the parser's assist and torque state but leaves bondRequested set.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth2.GattSessionBase
import app.bluetooth3.BicycleBatterySensor
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import app.logging.LogCategories
import app.sensor.SensorController
import ble.gatt.CharacteristicUuid as BleCharacteristic
import ble.gatt.ServiceUuid as BleService
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.descriptor.SqliteBuffer
import sensor.CyclingDataDispatcher
import sensor.DriveUnitFrameParser

class BoschEbikeHandler(controller: SensorController) : GattSessionBase(controller) {

    override fun usesPrivateConnection() = true

    // bonding is started at most once per handler
    var bondRequested = false

    // MTU requested when the device gets connected
    val mtu = 247

    // Sensor values shared by the Flow Data and the Live Data decoders.
    val speedSensor = ConfiguredSensor(2, 7)
    val cadenceSensor = ConfiguredSensor(false, 2)
    val distanceSensor = MeasureSensor(13)
    val batterySensor = BicycleBatterySensor(false)
    val torqueSensor = MeasureSensor(true, 7)
    /**
     * powerSensor, assistModeSensor and assistLevelSensor are passed only to driveParser, so Live
     * Data never updates them; the other five are fed by both decoders.
     */
    val powerSensor = MeasureSensor(8)
    val assistModeSensor = ConfiguredSensor(false, 0)
    val assistLevelSensor = ConfiguredSensor('\u0000', 6)

    // handles the varint fields of the Live Data characteristic
    val dispatcher = CyclingDataDispatcher(
        speedSensor,
        cadenceSensor,
        distanceSensor,
        batterySensor,
        torqueSensor
    )

    // decodes the frames of the Flow Data characteristic
    val driveParser = DriveUnitFrameParser(
        speedSensor,
        cadenceSensor,
        distanceSensor,
        powerSensor,
        batterySensor,
        torqueSensor,
        assistModeSensor,
        assistLevelSensor
    )

    /**
     * Both characteristics are listed, although isGattValid accepts a device that offers either
     * service.
     */
    override fun getRequiredCharacteristics() = arrayOf(
        BleCharacteristic.BOSCH_EBIKE_FLOW_DATA,
        BleCharacteristic.BOSCH_EBIKE_LIVE_DATA
    )

    override fun getRequiredValues(): Array<SensorValue> = arrayOf(
        batterySensor,
        speedSensor,
        cadenceSensor,
        distanceSensor,
        powerSensor,
        torqueSensor,
        assistModeSensor,
        assistLevelSensor
    )

    /** Starts bonding with the device once, if it is not bonded yet. */
    override fun onGattConnected(gatt: BluetoothGatt) {
        // The flag is never cleared, not even by resetHandlers, so a failed or refused bond is not
        // retried by this handler.
        if (bondRequested) return
        val device = gatt.device
        // A device that is already bonding or bonded skips this block without setting the flag, so
        // a later connection checks the bond state again.
        if (device.bondState == BluetoothDevice.BOND_NONE) {
            // The flag is set before createBond, so an attempt that throws still counts as the
            // single attempt.
            bondRequested = true
            // runCatching turns a thrown exception into false through getOrDefault, so ok is false
            // both when Android refuses the request and when the call throws.
            val ok = runCatching { device.createBond() }
                .onFailure {
                    val category = LogCategories.sensors
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                            "Bosch eBike: createBond() threw: $it", null)
                    }
                }
                .getOrDefault(false)
            val category = LogCategories.sensors
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                    "Bosch eBike: createBond() started: $ok", null)
            }
        }
    }

    override fun isGattValid(gatt: BluetoothGatt): Boolean {
        return gatt.getService(BleService.BOSCH_EBIKE_FLOW.uuid) != null ||
               gatt.getService(BleService.BOSCH_EBIKE_LDI.uuid) != null
    }

    /** Requests the larger MTU once the device is connected. */
    override fun onDeviceConnected(address: String?, name: String) {
        super.onDeviceConnected(address, name)
        // When gatt is null no request is made and handshakeOk is false. requestMtu's result only
        // says whether the request was sent, not which MTU was agreed.
        val handshakeOk = gatt?.requestMtu(mtu) ?: false
        logEvent("gatt") { "requested MTU $mtu handshake=$handshakeOk" }
        val category = LogCategories.sensors
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                "Bosch eBike: requestMtu($mtu) issued: $handshakeOk", null)
        }
    }

    override fun resetHandlers() {
        super.resetHandlers()
        // Only driveParser's state is reset; dispatcher and the sensor values keep what they held.
        driveParser.torqueSeen = false
        driveParser.lastAssistLevel = null
        driveParser.assistLevelValues = null
        driveParser.lastAssistTime = 0L
    }

    override fun handleCharacteristic2(characteristic: BluetoothGattCharacteristic, data: ByteArray): Boolean {
        when {
            characteristic.uuid == BleCharacteristic.BOSCH_EBIKE_FLOW_DATA.uuid -> {
                // The hex string is built on every notification because the catch block logs it as
                // well.
                val hex = buildString {
                    for (b in data) append(String.format("%02X", b))
                }
                val category = LogCategories.sensors
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "read($hex)", null)
                }

                // one bad frame must not stop the processing of the notification
                try {
                    var off = 0
                    while (off < data.size) {
                        // parseFrame returns how many bytes the frame at off used. For example, a
                        // 20-byte notification holding frames of 8 and 12 bytes advances off from
                        // 0 to 8 to 20 and stops.
                        val used = driveParser.parseFrame(off, data)
                        // A result of zero or less stops the loop, which would otherwise spin
                        // forever on the same offset.
                        if (used <= 0) break
                        off += used
                    }
                } catch (t: Exception) {
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "read($hex)", t)
                    }
                }
                // Listeners are notified even when decoding failed part way.
                notifyDataChanged()
            }
            characteristic.uuid == BleCharacteristic.BOSCH_EBIKE_LIVE_DATA.uuid -> {
                val hex = buildString {
                    for (b in data) append(String.format("%02X", b))
                }
                val category = LogCategories.sensors
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "Bosch eBike read($hex)", null)
                }

                // protobuf wire format, tag = (field number << 3) | wire type
                val stream = SqliteBuffer(3, data)
                try {
                    while (stream.position < stream.bytes.size) {
                        // Example: tag 0x08 gives field 1 with wire type 0 (varint), and 0x12
                        // gives field 2 with wire type 2 (length-delimited).
                        val tag = stream.readVarint()
                        val fieldNum = (tag ushr 3).toInt()
                        val wireType = (tag and 0x7L).toInt()
                        when (wireType) {
                            0 -> dispatcher.dispatchField(fieldNum, stream.readVarint())
                            2 -> {
                                val len = stream.readVarint()
                                // The range is checked before toInt, because toInt would silently
                                // truncate a larger Long into a wrong skip length.
                                if (len < 0L || len > Int.MAX_VALUE)
                                    throw IllegalStateException("length-delimited len out of range: $len")
                                // Length-delimited payloads are never decoded, only skipped, so
                                // nested messages contribute nothing.
                                stream.skip(len.toInt())
                            }
                            1 -> stream.skip(8)             // fixed64
                            5 -> stream.skip(4)             // fixed32
                            else -> {
                                if (category.b.a <= 5) {
                                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                                        "Bosch eBike: unsupported wire-type=$wireType " +
                                            "for field=$fieldNum; aborting frame", null)
                                }
                                // Wire types 3, 4, 6 and 7 end the loop. Fields dispatched before
                                // this point stay applied.
                                break
                            }
                        }
                    }
                } catch (t: Exception) {
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(
                            Logger.a(category, null),
                            "Bosch eBike: decode failed at offset " +
                                "${stream.position} of ${data.size}; ${t.javaClass.simpleName}: ${t.message}",
                            null
                        )
                    }
                }
                notifyDataChanged()
            }
            else -> {
                val category = LogCategories.sensors
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                        "Bosch eBike: unhandled characteristic ${characteristic.uuid}", null)
                }
                // Unknown characteristics return false without notifying listeners.
                return false
            }
        }
        // Both known characteristics return true even when decoding failed.
        return true
    }
}
