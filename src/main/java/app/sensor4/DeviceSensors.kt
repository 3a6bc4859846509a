package app.sensor4

import android.os.Build
import app.capture.PlatformApi
import java.util.Locale

object DeviceSensors {
    /**
     * Linear scan that returns the first type whose name matches exactly and case-sensitively, or
     * null if none does.
     */
    fun findByName(name: String): SensorType? {
        SensorType.types.forEach { if (it.name == name) return it }
        return null
    }

    /**
     * Returns true if the given maker equals, ignoring case, either the build manufacturer or brand.
     */
    fun matchesDevice(maker: String): Boolean {
        return (Build.MANUFACTURER.equals(maker, ignoreCase = true) || Build.BRAND.equals(maker, ignoreCase = true))
    }

    /**
     * Returns true if the device reports a Spreadtrum SoC or a matching hardware name.
     */
    fun isSpreadtrumChip(): Boolean {
        // The SoC manufacturer is queried only on API level S and above; older devices fall
        // through to the hardware checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if ("Spreadtrum".equals(PlatformApi.getSocManufacturer(), ignoreCase = true)) {
                return true
            }
        }
        // Locale.ROOT keeps lowercasing independent of the device locale.
        if (Build.HARDWARE.lowercase(Locale.ROOT).contains("ums", false)) {
            return true
        }
        // The shorter "sp" hardware match counts only when the maker also matches.
        return matchesDevice("Itel") && Build.HARDWARE.lowercase(
            Locale.ROOT
        ).contains("sp", false)
    }
}
