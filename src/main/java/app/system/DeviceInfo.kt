package app.system

import android.os.Build

/**
 * What the device's platform offers, as flags read from [Build.VERSION.SDK_INT].
 */
object DeviceInfo {

    /**
     * Android 9 (API 28) or newer: ICU's LocaleData.getMeasurementSystem tells the measurement
     * system (metric, US, UK) of a locale.
     */
    @JvmStatic
    val supportsMeasurementSystem: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
