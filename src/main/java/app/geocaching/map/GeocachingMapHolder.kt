package app.geocaching.map

import app.livemap.LiveMapPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * The switch of the geocaching live map (KEY_B_GC_LIVE_MAP_ENABLED, [LiveMapPrefs.enabledPref]):
 * its value tells whether the live map is on, as the live-map status item of the action bar
 * (SensorStatusItem kind 10) shows it.
 */
object GeocachingMapHolder {

    /** The live-map switch; `getValue()` is true while the live map is on. */
    @JvmStatic
    fun getInstance(): PrefBoolean = LiveMapPrefs.enabledPref()
}
