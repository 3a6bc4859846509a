/*
 * Reassembles QStarz GNSS notifications from 20-byte GATT chunks into whole packets, decodes each
 * packet into a GnssFix and publishes the results. handleCharacteristic2 buffers chunks in
 * packetBuffer until a chunk of another size closes a packet. It then passes the packet to
 * parseStatePacket, which reads a fixed 58-byte little-endian block plus an optional satellite
 * tail. A usable fix goes through buildLocation to the tracker callback and fixData, and the
 * battery byte goes to the battery value. Satellite entries pile up in gsvSatellites across
 * packets and reach gsvData only when a packet flags the list complete; resetHandlers clears both
 * pieces of carried-over state.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import assembly.PacketAssembler
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.alarmstate.GnssQualityLookup
import app.sensor.SensorController
import ble.gatt.CharacteristicUuid as CharacteristicType
import app.alarmstate.GnssConstellation
import app.alarmstate.GnssSatellite
import app.alarmstate.Signal
import gnssfix.FixType
import gnssfix.GnssFix
import gnssfix.SatelliteInfo
import locus.api.objects.extra.Location
import app.logging.LogCategories
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import app.bluetooth2.GattSessionBase
import tracking.TrackState
import tracking.TrackerCallback
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.truncate

class QStarzGnssParser(
        device: SensorController
) : GattSessionBase(device), TrackerCallback {

    /**
     * Holds the bytes of a packet still in progress and is shared across notifications, so it is
     * reset after each flush and on resetHandlers; otherwise later packets would start with stale
     * bytes.
     */
    val packetBuffer: PacketAssembler = PacketAssembler()

    override fun getRequiredCharacteristics() =
            arrayOf(CharacteristicType.QSTARZ_GNSS_DATA)

    override fun locationValue(): MeasureSensor = fixData

    private val fixData: MeasureSensor = MeasureSensor(6, 0)

    override fun getRequiredValues(): Array<SensorValue> {
        return arrayOf<SensorValue>(fixData, gsvData)
    }

    /**
     * Collects satellites from the tails of successive packets. It is emptied only when a packet
     * sets gsvComplete or on resetHandlers, so one sky view can span several packets of up to
     * three satellites each.
     */
    private val gsvSatellites = mutableListOf<SatelliteInfo>()

    override fun getTrackState(): TrackState? = null
    override fun gnssStatusValue(): MeasureSensor = gsvData

    private val gsvData: MeasureSensor = MeasureSensor(12, 0)

    /**
     * Returns true for the QStarz characteristic whether or not a full packet was decoded, and
     * false for every other characteristic.
     */
    override fun handleCharacteristic2(characteristic: BluetoothGattCharacteristic, data: ByteArray): Boolean {
        if (characteristic.uuid == CharacteristicType.QSTARZ_GNSS_DATA.uuid) {
            // full 20-byte chunks are accumulated, a shorter chunk completes the packet
            if (packetBuffer.buffer.size() > 256) {
                val category = LogCategories.sensors
                if (category.minPriority.value <= 5) {
                    val logger = Logger.logger ?: LoggerDefault
                    logger.warn(
                        Logger.buildTag(category, null),
                        "QStarzPacketAssembler: buffer exceeded 256 bytes (size=${packetBuffer.buffer.size()}) without a closing non-20-byte packet \u2014 dropping accumulated bytes and restarting",
                        null
                    )
                }
                packetBuffer.buffer.reset()
            }
            packetBuffer.buffer.write(data, 0, data.size)
            // A 58-byte packet arrives as 20 + 20 + 18 bytes, and the 18-byte chunk triggers the
            // flush. A packet whose length is a multiple of 20 stays buffered until a later chunk
            // of another size arrives. An empty notification also flushes and yields null if
            // nothing was buffered.
            val packet: ByteArray? = if (data.size != 20) {
                val bytes = packetBuffer.buffer.toByteArray()
                packetBuffer.buffer.reset()
                if (bytes.isEmpty()) null else bytes
            } else {
                null
            }
            if (packet != null) {
                // A null result means the packet was shorter than 58 bytes or carried an unknown
                // fix byte; such a packet is logged below with up to 32 bytes in hex.
                val state = parseStatePacket(packet)
                if (state != null) {
                    if (LogCategories.sensors.minPriority.value <= 3) {
                        val logger = Logger.logger ?: LoggerDefault
                        logger.debug(
                            Logger.buildTag(LogCategories.sensors, null),
                            "publishUpdate(fix=${state.fixType}, lat=${state.latitude}, lon=${state.longitude}, sats=${state.satellitesUsed}/${state.satellitesInView}, gsv=${state.satellites.size})",
                            null
                        )
                    }
                    // A NO_FIX packet still updates the battery and satellite values; only the
                    // location path is skipped.
                    if (state.fixType != FixType.NO_FIX) {
                        val location = buildLocation(state)
                        if (location != null) {
                            TrackerCallback.onLocation(this, location)
                            fixData.setValue(location)
                        }
                    }
                    // Only byte values 0 through 100 are accepted; any other value leaves the
                    // battery value unchanged.
                    if (state.batteryPercent >= 0 && state.batteryPercent < 101) {
                        getBatteryStatus().setValue(state.batteryPercent)
                    }
                    if (state.satellites.isNotEmpty()) {
                        gsvSatellites.addAll(state.satellites)
                    }
                    if (state.gsvComplete) {
                        // Each accumulated entry becomes a GnssSatellite whose constellation comes
                        // from its PRN range. For example, PRN 70 falls in 65..96 and becomes
                        // GLONASS, while PRN 12 matches no range and becomes NAVSTAR. Every
                        // satellite is marked as not used in the fix and gets one signal built
                        // from its SNR.
                        gsvData.setValue(
                                gsvSatellites.map { sat ->
                                    val constellation: GnssConstellation =
                                            when (sat.prn) {
                                                in 65 until 97 -> GnssConstellation.GLONASS
                                                in 301 until 331 -> GnssConstellation.GALILEO
                                                in 201 until 236 -> GnssConstellation.BEIDOU
                                                in 193 until 201 -> GnssConstellation.QZSS
                                                in 401 until 421 -> GnssConstellation.NAVIC
                                                else -> GnssConstellation.NAVSTAR
                                            }
                                    val satellite = GnssSatellite(sat.prn, constellation)
                                    satellite.elevation = sat.elevation
                                    satellite.azimuth = sat.azimuth
                                    satellite.isUsedInFix = false
                                    satellite.addSignal(Signal(sat.snr.toFloat()))
                                    satellite
                                }.toList()
                        )
                        // Cleared after publishing so the next sky view starts from an empty list.
                        gsvSatellites.clear()
                    }
                    // Runs for every decoded packet, even when no value changed.
                    notifyDataChanged()
                } else {
                    if (LogCategories.sensors.minPriority.value <= 5) {
                        val logger = Logger.logger ?: LoggerDefault
                        logger.warn(
                            Logger.buildTag(LogCategories.sensors, null),
                            "QStarz: malformed ${packet.size}-byte update, dropped. first32=" +
                                    buildString {
                                        for (byte in packet.copyOfRange(
                                                0,
                                                minOf(32, packet.size)
                                        )) append("%02X".format(byte))
                                    },
                            null
                        )
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Decodes the first 58 bytes as little-endian fields. Byte 0 is the fix type and byte 1 is
     * skipped; bytes 2–3 hold milliseconds, 4–11 and 12–19 the raw latitude and longitude doubles,
     * and 20–23 the seconds. Bytes 24–35 hold the speed, altitude and bearing floats, 42–51 three
     * further values, and 52–55 satellites used, satellites in view, quality and battery. Returns
     * null for fewer than 58 bytes or a fix byte other than 1, 2 or 3.
     */
    private fun parseStatePacket(packet: ByteArray): GnssFix? {
        if (packet.size < 58) {
            return null
        }
        // Wrapping only 58 bytes keeps these reads from running into the satellite tail.
        val buffer = ByteBuffer.wrap(packet, 0, 58).order(ByteOrder.LITTLE_ENDIAN)
        val fixType = when (buffer.get().toInt() and 0xff) {
            1 -> FixType.NO_FIX
            2 -> FixType.FIX_2D
            3 -> FixType.FIX_3D
            else -> return null
        }
        buffer.position(buffer.position() + 1)
        val millis = buffer.short.toInt() and 0xffff
        val latitudeRaw = buffer.double
        val longitudeRaw = buffer.double
        val seconds = buffer.int.toLong() and 0xffffffffL
        val speed = buffer.float
        val altitude = buffer.float
        val bearing = buffer.float
        buffer.position(buffer.position() + 6)
        val valueAt42 = buffer.short.toInt() and 0xffff
        val valueAt44 = buffer.float
        val valueAt48 = buffer.float
        val satellitesUsed = buffer.get().toInt() and 0xff
        val satellitesInView = buffer.get().toInt() and 0xff
        val quality = buffer.get().toInt() and 0xff
        val batteryPercent = buffer.get().toInt() and 0xff
        // For example, 1000 seconds and 250 milliseconds give 1,000,250.
        val time = seconds * 1000L + millis
        // coordinates are sent as ddmm.mmmm
        val latitude: Double? = if (fixType == FixType.NO_FIX) {
            null
        } else {
            // For example, 4807.038 gives 48 degrees and 7.038 minutes, so 48 + 7.038/60 ≈
            // 48.1173. truncate rounds toward zero, so -12230.5 gives -122 and -30.5/60, about
            // -122.5083 in total, keeping the sign on both parts.
            val degrees = truncate(latitudeRaw / 100.0)
            (latitudeRaw - degrees * 100.0) / 60.0 + degrees
        }
        val longitude: Double? = if (fixType == FixType.NO_FIX) {
            null
        } else {
            val degrees = truncate(longitudeRaw / 100.0)
            (longitudeRaw - 100.0 * degrees) / 60.0 + degrees
        }
        // Altitude is dropped for NO_FIX like the coordinates, while speed and bearing are kept as
        // read.
        val fixAltitude: Float? = if (fixType == FixType.NO_FIX) null else altitude
        // Built with no satellites and gsvComplete false, then copied at the end with the values
        // taken from the tail.
        val fix = GnssFix(
                fixType, time, latitude, longitude, fixAltitude, speed, bearing, quality,
                satellitesUsed, satellitesInView, batteryPercent, valueAt44, valueAt48, valueAt42,
                emptyList(), false
        )

        var satellites: List<SatelliteInfo> = emptyList()
        val gsvComplete: Boolean
        if (packet.size > 58) {
            // optional GSV tail: 2-byte zero marker followed by a 7, 13 or 19-byte block
            val tail: ByteArray? = if (packet.size >= 60) {
                val marker0 = packet[58].toInt() and 0xff
                val marker1 = packet[59].toInt() and 0xff
                if (marker0 == 0 && marker1 == 0) {
                    // Total packet lengths of 67, 73 or 79 bytes pass. Any other length past 58,
                    // or a nonzero marker, makes tail null, and the bytes are logged below.
                    if ((packet.size - 60) in arrayOf(7, 13, 19)) {
                        packet.copyOfRange(60, packet.size)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            if (tail != null) {
                // The tail is one leading flag byte followed by 6 bytes per satellite, so lengths
                // 7, 13 and 19 give counts of 1, 2 and 3, and this range check always holds after
                // the shape check above.
                val count = (tail.size - 1) / 6
                if (count in 1 until 4) {
                    val list = ArrayList<SatelliteInfo>()
                    // Each entry is the PRN (1 byte), elevation (2), azimuth (2) and SNR (1), read
                    // from offset 1 of the tail. Entries with PRN 0 are skipped, so a 19-byte tail
                    // can yield fewer than three satellites.
                    val tailBuffer = ByteBuffer.wrap(tail, 1, count * 6).order(ByteOrder.LITTLE_ENDIAN)
                    for (index in 0 until count) {
                        val prn = tailBuffer.get().toInt() and 0xff
                        val elevation = tailBuffer.short.toInt() and 0xffff
                        val azimuth = tailBuffer.short.toInt() and 0xffff
                        val snr = tailBuffer.get().toInt() and 0xff
                        if (prn != 0) {
                            list.add(SatelliteInfo(prn, elevation, azimuth, snr))
                        }
                    }
                    satellites = list
                }
                // A first tail byte of 1 marks the last packet of a sky view, which makes
                // handleCharacteristic2 publish and clear the accumulated list.
                gsvComplete = tail.isNotEmpty() && (tail[0].toInt() and 0xff) == 1
            } else {
                val tailBytes = packet.copyOfRange(58, packet.size)
                if (LogCategories.sensors.minPriority.value <= 5) {
                    val logger = Logger.logger ?: LoggerDefault
                    logger.warn(
                        Logger.buildTag(LogCategories.sensors, null),
                        "QStarzDataBin: ${tailBytes.size}-byte tail doesn't match GSV shape (expected 2-byte zero marker + 7/13/19-byte packet); bytes=" +
                                buildString {
                                    for (byte in tailBytes) append("%02X".format(byte))
                                },
                        null
                    )
                }
                // A malformed tail keeps the fix but contributes no satellites.
                gsvComplete = false
            }
        } else {
            gsvComplete = false
        }
        return fix.copy(satellites = satellites, gsvComplete = gsvComplete)
    }

    /**
     * Returns null for NO_FIX, for missing or non-finite coordinates, or for exactly 0,0. The
     * remaining fields are copied only when they are in range.
     */
    private fun buildLocation(state: GnssFix): Location? {
        val latitude = state.latitude
        val longitude = state.longitude
        if (state.fixType == FixType.NO_FIX || latitude == null || longitude == null
                || !latitude.isFinite() || !longitude.isFinite()
                || (latitude == 0.0 && longitude == 0.0)) {
            return null
        }
        val location = Location()
        location.provider = "gps"
        location.time = state.time
        location.latitude = latitude
        location.longitude = longitude
        // A non-finite altitude is skipped, leaving the Location's altitude untouched.
        state.altitude?.takeIf { it.isFinite() }?.let { location.altitude = it.toDouble() }
        // Dividing by 3.6 converts km/h to m/s, so 36 becomes 10. Negative or non-finite results
        // leave speed null.
        val speed = state.speed / 3.6f
        location.speed = speed.takeIf { it.isFinite() && it >= 0.0f }
        // Bearings that are non-finite or outside 0..360 degrees are stored as null.
        location.bearing = state.bearing.takeIf { it.isFinite() && it in 0.0f..360.0f }
        location.w(51.toByte(), GnssQualityLookup.findQualityIndicator(state.quality.toShort()).id)
        return location
    }

    /**
     * Clears the partial packet and the partial satellite list so a new session does not merge
     * with bytes or satellites left from the previous one.
     */
    override fun resetHandlers() {
        super.resetHandlers()
        packetBuffer.buffer.reset()
        gsvSatellites.clear()
    }
}
