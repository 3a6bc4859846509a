package app.camera

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat

/**
 * Hardware-level checks on a camera's characteristics, used when the camera quirks are set up.
 */
object CameraInfoUtils {

    /**
     * True when the camera reports the LEGACY hardware level. A camera that reports no level is
     * not treated as legacy.
     */
    @JvmStatic
    fun isLegacyDevice(characteristics: CameraCharacteristicsCompat): Boolean =
        characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ==
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
}
