package app.ui.helpers

import android.hardware.usb.UsbDevice
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import locus.api.objects.extra.Location

/** Hashes of files and texts, and small checks on locations. */
object AppHelpers {

    private fun ByteArray.toHex(): String {
        val sb = StringBuilder(size * 2)
        for (b in this) {
            val v = b.toInt() and 0xff
            sb.append(HEX[v ushr 4]).append(HEX[v and 0x0f])
        }
        return sb.toString()
    }

    private val HEX = "0123456789abcdef".toCharArray()

    /**
     * MD5 of the file's content as 32 lower-case hex digits, or null when the file does not
     * exist or cannot be read.
     */
    @JvmStatic
    fun computeFileMd5(file: File?): String? {
        if (file == null || !file.isFile) {
            return null
        }
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            digest.digest().toHex()
        } catch (e: IOException) {
            null
        }
    }

    /** SHA-1 of the text's UTF-8 bytes as 40 lower-case hex digits (used as a stable file name). */
    @JvmStatic
    fun sha1Hex(text: String): String = hashing.HashUtils.sha1Hex(text)

    /** True when the location's time lies before [timestamp] (ms since 1970). */
    @JvmStatic
    fun isLocationOlderThan(location: Location, timestamp: Long): Boolean = location.Y < timestamp

    /**
     * Key of a USB device that stays the same when it is plugged in again (the system's device id
     * and name change with every attach): its vendor and product ids.
     */
    @JvmStatic
    fun getDeviceKey(device: UsbDevice): String = "${device.vendorId}:${device.productId}"
}
