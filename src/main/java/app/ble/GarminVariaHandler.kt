package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import app.binary.ByteArrayReader
import app.binary.ByteOrder2
import app.bluetooth2.GattSessionBase
import app.bluetooth3.MeasureSensor
import app.bluetooth3.RadarThreat
import app.bluetooth3.RadarThreats
import app.bluetooth3.SensorValue
import app.bluetooth3.SignalLevel
import app.context.AppContextHolder
import app.sensor.SensorController
import app.sound.SoundPlayer
import ble.gatt.CharacteristicUuid as BleCharacteristic
import app.locus.util2.StringPrefMap
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import device.NavigationMode
import weltatra.android.locus.R
import app.convert.LooseValueParser
import zc.ListFactory
import sensor.SensorListHandler

class GarminVariaHandler(controller: SensorController) : GattSessionBase(controller) {

    val threatSensor = MeasureSensor(R.string.point, null, 5000L, true, false, 112, 11)
    var lastThreatTime: Long? = null
    var threatLevel: SignalLevel = SignalLevel.NO

    val threatState: ThreatPages =
        ThreatPages(threatSensor)

    /**
     * The radar reading the bottom panel shows: the threat value ([threatSensor]), whose value is
     * the current [RadarThreats].
     */
    val snapshot: MeasureSensor
        get() = threatSensor

    /**
     * The radar's battery value ([getBatteryStatus], the battery level every GATT sensor adds).
     */
    fun getBatteryValue(): SensorValue = getBatteryStatus()

    override fun getRequiredCharacteristics() = arrayOf(
        BleCharacteristic.GARMIN_VARIA
    )

    override fun getRequiredValues(): Array<SensorValue> = arrayOf(
        threatSensor
    )

    override fun handleCharacteristic2(characteristic: BluetoothGattCharacteristic, data: ByteArray): Boolean {

        // check if valid characteristic
        if (characteristic.uuid != BleCharacteristic.GARMIN_VARIA.uuid)
            return false

        // process data
        val reader = ByteArrayReader(data).apply { byteOrder = ByteOrder2.LITTLE_ENDIAN }
        val header = reader.readByte()
        // Each threat record takes 3 bytes after the 1-byte header; e.g. a 10-byte frame holds 3
        // records.
        val count = (data.size - 1) / 3
        // Frames with no complete record (1 to 3 bytes) report an empty threat list.
        if (count == 0) {
            threatState.report(header, emptyList())
        } else if ((data.size - 1) % 3 == 0 && (header.toInt() and 0xf) == 2) {
            // send the stored page once bits 4..7 of the header differ from it
            val pending = threatState.pending?.takeUnless { threats ->
                (4..7).all { bit ->
                    (threats.flags.toInt() shr bit and 1) == (header.toInt() shr bit and 1)
                }
            }
            // Records are parsed only when the length is 1 plus a multiple of 3 and the header's
            // low nibble is 2; a stored page whose bits 4..7 differ from this header is reported
            // before the new records.
            if (pending != null) {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                        "read(), no new page, sending data, ALL: $pending", null)
                }
                threatState.report(pending.flags, pending.threats)
                threatState.pending = null
            }

            val list = ArrayList<RadarThreat>()
            // A stored page matching this header's bits 4..7 is merged: its threats come first in
            // the list.
            threatState.pending?.let { list.addAll(it.threats) }
            threatState.pending = null
            (0 until count).forEach { _ ->
                val idByte = reader.readByte()
                // Bit 7 stays in the id, so every accepted id lies in 128..255.
                val threatId = idByte.toInt() and 0xff
                val distance = reader.readByte().toInt() and 0xff
                // Integer result truncates: a byte of 90 gives 25, 255 gives 70.
                val speed = ((reader.readByte().toInt() and 0xff) / 3.6).toInt()
                // Records without bit 7, with id 253 or with distance 255 are read but dropped.
                if ((idByte.toInt() and 0x80) != 0 && threatId != 253 && distance != 255) {
                    list.add(RadarThreat(threatId, distance, speed))
                }
            }
            // Five records fill a page; the merged list is held back until a frame with different
            // bits 4..7 or a shorter frame arrives.
            if (count >= 5) {
                // full page, keep it until the following frame
                threatState.pending = RadarThreats(header.toInt(), list)
            } else {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                        "read(), threats: ${list.size}, reported, ALL: $list", null)
                }
                threatState.report(header, list)
            }
        }

        // check if threats are reported
        val threats = threatSensor.value as RadarThreats?
        var currentThreatLevel: SignalLevel = threats?.threatLevel ?: SignalLevel.NO

        // check time correction, no signal for long time
        if (currentThreatLevel == SignalLevel.NO &&
            threatLevel != SignalLevel.NO) {

            // now, there are no threats reported, but previous state was
            // a threats and we can also have data lost so - try to check
            // how long there is no signal
            val timeLastCorrect = lastThreatTime ?:
                System.currentTimeMillis().apply { lastThreatTime = this }
            // A drop to NO within 2000 ms of the first empty frame keeps the previous level, so a
            // lost frame does not clear the alert.
            if (System.currentTimeMillis() - timeLastCorrect < 2000) {
                currentThreatLevel = threatLevel
            }
        } else {
            // Any level other than NO, or NO following NO, restarts the 2-second hold.
            lastThreatTime = null
        }

        // check if threat signal upgrade
        if (currentThreatLevel.ordinal > threatLevel.ordinal) {
            // Sound plays only when the ordinal rises; a step down such as HIGH to LOW is silent.
            when (currentThreatLevel) {
                SignalLevel.LOW ->
                    notifyOnNewThreat2(
                        currentThreatLevel,
                        LooseValueParser.parseBooleanOr(sensorRef.sensor.getParameter("garVarLowNotify"), true)
                    )

                SignalLevel.HIGH ->
                    notifyOnNewThreat2(
                        currentThreatLevel,
                        LooseValueParser.parseBooleanOr(sensorRef.sensor.getParameter("garVarHighNotify"), true)
                    )

                else -> {}
            }
        } else if (currentThreatLevel == SignalLevel.NO &&
            threatLevel != SignalLevel.NO) {
            // threats cleared
            notifyOnNewThreat2(
                currentThreatLevel,
                LooseValueParser.parseBooleanOr(sensorRef.sensor.getParameter("garVarClearNotify"), false)
            )
        }

        // The screen is turned on for every frame at that level, not only when the level changes.
        if ((currentThreatLevel == SignalLevel.LOW &&
                        LooseValueParser.parseBooleanOr(sensorRef.sensor.getParameter("garVarLowScreenOn"), false)) ||
                (currentThreatLevel == SignalLevel.HIGH &&
                        LooseValueParser.parseBooleanOr(sensorRef.sensor.getParameter("garVarHighScreenOn"), false))) {
            ListFactory.getScreenManager().turnScreenOn2(AppContextHolder.currentActivity, NavigationMode.DEFAULT)
        }

        // Stored last so the next frame compares against this value, including a held level.
        threatLevel = currentThreatLevel
        notifyDataChanged()
        return true
    }

    fun notifyOnNewThreat2(threatLevel: SignalLevel, high: Boolean) {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                "notifyOnNewThreat($threatLevel, $high), " +
                    "enabled: ${sensorRef.sensor.isGarVarNotifyEnabled()}, " +
                    "info: ${sensorRef.sensor.hashCode()}", null)
        }
        // high is the per-level preference; nothing plays when it is false or the feature is
        // disabled.
        if (!sensorRef.sensor.isGarVarNotifyEnabled() || !high)
            return

        // process based on threat level
        when (threatLevel) {
            SignalLevel.NO -> SoundPlayer.play(
                R.raw.radar_all_clear,
                1
            )

            SignalLevel.LOW -> SoundPlayer.play(
                R.raw.radar_low_threat,
                1
            )

            SignalLevel.HIGH -> SoundPlayer.play(
                R.raw.radar_high_threat,
                1
            )
        }
    }

    override fun resetHandlers() {
        super.resetHandlers()
        // A new session starts without a half-received page or earlier threat history.
        threatState.pending = null
        threatState.history.values.clear()
    }
}

/**
 * The radar's threat pages over the sensor's list handler: a full page is held back in [pending]
 * until the next frame shows whether more records follow; reported lists go to the handler, which
 * follows each threat's state ([history], by threat id) and publishes the visible threats with
 * their level on the sensor value.
 */
class ThreatPages(sensor: MeasureSensor) {

    val handler = SensorListHandler(sensor)

    /** A full page (five records) not reported yet; its id holds the frame header. */
    var pending: RadarThreats? = null

    /** The handler's per-threat states, by threat id. */
    val history: StringPrefMap
        get() = handler.tracker as StringPrefMap

    fun report(header: Byte, threats: List<RadarThreat>) {
        report(header.toInt(), threats)
    }

    fun report(header: Int, threats: List<RadarThreat>) {
        handler.handleSamples(header, threats)
    }
}

/** The header of the frame that a held page came with (stored as the page's id). */
val RadarThreats.flags: Int
    get() = id
