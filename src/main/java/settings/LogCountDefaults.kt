package settings

import app.locus.background.PaidStorage

/**
 * Default number of geocache logs fetched with a geocache, as chosen in the geocaching settings
 * (PrefsGcaNumDownloadLogs: key "KEY_S_GC_NUM_DOWNLOAD_LOGS_V2", stored as a string, default "10").
 */
class LogCountDefaults {

    /**
     * Number of logs to download; the stored choice, or 10 when none is stored or it is no number.
     */
    fun defaultNumOfLogs(): Int =
        (PaidStorage.prim.getPref(DEFAULT_VALUE, KEY) as? String)?.toIntOrNull() ?: DEFAULT_VALUE.toInt()

    companion object {
        const val KEY = "KEY_S_GC_NUM_DOWNLOAD_LOGS_V2"
        const val DEFAULT_VALUE = "10"

        @JvmField
        val instance = LogCountDefaults()
    }
}
