package app.location.sources

import app.base.BaseApplication
import app.file.StorageFile
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import location.source.LocationSource
import location.source.LocationSourceType
import locus.api.objects.extra.Location
import nmea2.NmeaUtils
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Location source that replays an NMEA log: the file that the satellites screen offers for a
 * simulation (GetLocationTask, Callback2 kind 6). Every RMC sentence with a valid fix becomes a
 * location: position, speed (from knots), course and the fix time on the sentence's UTC date, with
 * the altitude of the GGA sentence of the same fix time when the log has one. The locations go out
 * through [processLocation] at the pace of their recorded times (a gap in the log waits at most
 * [MAX_GAP_MS]), stamped with the current time as the other simulation source does. The replay ends
 * at the end of the file, or when the source is stopped.
 */
class FileSource(val file: StorageFile) : LocationSource(false) {

    /** The replay thread; clearing or replacing it ends the replay after the current wait. */
    @Volatile
    var thread: Thread? = null

    override fun getSourceType(): LocationSourceType = LocationSourceType.SIMULATION

    override fun initProvider(app: BaseApplication): Boolean {
        val worker = Thread { replay() }
        thread = worker
        worker.start()
        return true
    }

    override fun stopProvider() {
        thread = null
    }

    private fun replay() {
        val self = Thread.currentThread()
        try {
            file.openInputStream().bufferedReader(Charsets.US_ASCII).useLines { lines ->
                var ggaTime: String? = null
                var ggaAltitude: Double? = null
                var lastFixTime = -1L
                for (line in lines) {
                    if (thread !== self) {
                        return
                    }
                    val sentence = line.trim().substringBefore('*')
                    if (!sentence.startsWith("$")) {
                        continue
                    }
                    val values = sentence.substring(1).split(',')
                    // the address is a two-letter talker and the sentence type ("GPRMC", "GNGGA")
                    if (values[0].length != 5) {
                        continue
                    }
                    when (values[0].substring(2)) {
                        "GGA" -> if (values.size > 9) {
                            ggaTime = values[1]
                            ggaAltitude = values[9].toDoubleOrNull()
                        }

                        "RMC" -> {
                            val altitude = if (ggaTime == values.getOrNull(1)) ggaAltitude else null
                            val location = parseRmc(values, altitude) ?: continue
                            val fixTime = location.time
                            if (lastFixTime >= 0L && fixTime > lastFixTime) {
                                Thread.sleep(minOf(fixTime - lastFixTime, MAX_GAP_MS))
                            }
                            lastFixTime = fixTime
                            if (thread !== self) {
                                return
                            }
                            setGpsFixed(true, false)
                            location.time = System.currentTimeMillis()
                            processLocation(location, true)
                        }
                    }
                }
            }
        } catch (e: InterruptedException) {
            // the replay ends with its thread
        } catch (e: Exception) {
            if (LogCategory.CORE.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(LogCategory.CORE, null), "replay($file)", e)
            }
        } finally {
            if (thread === self) {
                thread = null
            }
        }
    }

    /**
     * The location of an RMC sentence (fields: time, status, latitude, N/S, longitude, E/W, speed
     * in knots, course, date as ddmmyy), or null when its status is not "A" (valid) or it has no
     * position.
     */
    private fun parseRmc(values: List<String>, altitude: Double?): Location? {
        if (values.size < 10 || values[2] != "A" || values[4].isEmpty() || values[6].isEmpty()) {
            return null
        }
        val latitude = NmeaUtils.parseLatitude(values[3], values[4])
        val longitude = NmeaUtils.parseLongitude(values[5], values[6])
        if (latitude.isNaN() || longitude.isNaN()) {
            return null
        }
        val time = try {
            NmeaUtils.parseUtcTimeMillis(values[1], parseDate(values[9]))
        } catch (e: Exception) {
            -1L
        }
        if (time < 0L) {
            return null
        }
        val location = Location(latitude, longitude)
        location.setProvider("gps")
        location.time = time
        values[7].toFloatOrNull()?.let { location.setSpeed(it * KNOTS_TO_MS) }
        values[8].toFloatOrNull()?.let { location.setBearing(it) }
        altitude?.let { location.setAltitude(it) }
        return location
    }

    /** The UTC day of an RMC date (ddmmyy, years 2000-2099); today for a missing or bad date. */
    private fun parseDate(value: String): Date {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        if (value.length == 6 && value.all { it.isDigit() }) {
            calendar.clear()
            calendar.set(
                2000 + value.substring(4, 6).toInt(),
                value.substring(2, 4).toInt() - 1,
                value.substring(0, 2).toInt()
            )
        }
        return calendar.time
    }

    companion object {
        /** Longest wait between two replayed fixes, so that a gap in the log does not stall. */
        const val MAX_GAP_MS = 10_000L

        private const val KNOTS_TO_MS = 0.514444f
    }
}
