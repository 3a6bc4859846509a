package adapterlog

import com.dradenia.kmp.logger.LogCategory

/**
 * Log category of the external sensor-adapter manifests (their parsing and validation warnings).
 */
object AdapterLog {

    /** Tag prefix "Adapter"; verbose by default and not public, like the core category. */
    @JvmField
    val CATEGORY = LogCategory("Adapter", "Sensor adapters", "Loading of external sensor-adapter manifests", 4, false)
}
