package exif

import android.media.ExifInterface
import com.dradenia.android.library.logger.Logger
import media.PhotoMetadata
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Reads and writes the capture time, GPS position and altitude of a photo file's EXIF block.
 */
object ExifUtils {

    /** EXIF date format; the value is local time, its offset goes to the OffsetTime tags. */
    private const val DATE_FORMAT = "yyyy:MM:dd HH:mm:ss"

    /**
     * Metadata of the given photo, or null when the file cannot be read as an image with EXIF.
     * Values missing in the file stay unknown in the result.
     */
    @JvmStatic
    fun read(file: File): PhotoMetadata? {
        return try {
            val exif = ExifInterface(file)
            val metadata = PhotoMetadata()
            // original capture time first, the file's own date time as fallback (-1 = missing)
            val original = exif.dateTimeOriginal
            val time = if (original > 0L) original else exif.dateTime
            if (time > 0L) {
                metadata.time = time
            }
            val latLon = FloatArray(2)
            if (exif.getLatLong(latLon)) {
                metadata.setLatitude(latLon[0].toDouble())
                metadata.setLongitude(latLon[1].toDouble())
            }
            if (exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null) {
                metadata.altitude = exif.getAltitude(0.0)
                metadata.hasAltitude = true
            }
            metadata
        } catch (e: Exception) {
            Logger.logError(e, "read($file)")
            null
        }
    }

    /**
     * Writes the known values of [metadata] into the file's EXIF block; values marked unknown are
     * left as they are in the file. Returns false when the file could not be updated.
     */
    @JvmStatic
    fun write(file: File, metadata: PhotoMetadata): Boolean {
        return try {
            val exif = ExifInterface(file)
            if (metadata.hasTime) {
                val date = Date(metadata.time)
                val formatter = SimpleDateFormat(DATE_FORMAT, Locale.US)
                val text = formatter.format(date)
                val offset = formatOffset(TimeZone.getDefault().getOffset(metadata.time))
                exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, text)
                exif.setAttribute(ExifInterface.TAG_DATETIME, text)
                exif.setAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL, offset)
                exif.setAttribute(ExifInterface.TAG_OFFSET_TIME, offset)
            }
            if (metadata.hasLocation) {
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRationalDms(metadata.latitude))
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, if (metadata.latitude >= 0.0) "N" else "S")
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRationalDms(metadata.longitude))
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, if (metadata.longitude >= 0.0) "E" else "W")
            }
            if (metadata.hasAltitude) {
                // rational in centimetres; reference 0 = above sea level, 1 = below
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "${(abs(metadata.altitude) * 100.0).roundToLong()}/100")
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, if (metadata.altitude >= 0.0) "0" else "1")
            }
            exif.saveAttributes()
            true
        } catch (e: Exception) {
            Logger.logError(e, "write($file, $metadata)")
            false
        }
    }

    /** Absolute value of a coordinate as EXIF degrees/minutes/seconds rationals. */
    private fun toRationalDms(value: Double): String {
        var rest = abs(value)
        val degrees = rest.toLong()
        rest = (rest - degrees) * 60.0
        val minutes = rest.toLong()
        rest = (rest - minutes) * 60.0
        val seconds = (rest * 1000.0).roundToLong()
        return "$degrees/1,$minutes/1,$seconds/1000"
    }

    /** Time zone offset as EXIF "+HH:MM". */
    private fun formatOffset(offsetMs: Int): String {
        val sign = if (offsetMs < 0) "-" else "+"
        val totalMinutes = abs(offsetMs) / 60000
        return String.format(Locale.US, "%s%02d:%02d", sign, totalMinutes / 60, totalMinutes % 60)
    }
}
