package settings

import com.dradenia.locus.settings.Prefs

/**
 * How the offline elevation data (the SRTM/HGT files of "data/srtm/") are used: the "elevation
 * data" setting of the altitude manager (KEY_I_ALT_SRTM_DATA; spinner positions 0 not used,
 * 1 optimize, 2 replace the GPS altitudes).
 */
class ElevationSettings(@JvmField val usage: Int) {

    /** Offline elevation data are used (any mode but 0, "srtm_data_usage_no"). */
    fun isEnabled(): Boolean = usage != 0

    companion object {

        /** The setting as stored now, read again on every access. */
        @JvmStatic
        val current: ElevationSettings
            get() = ElevationSettings((Prefs.getIntegerSetting28().get() as Number).toInt())
    }
}
