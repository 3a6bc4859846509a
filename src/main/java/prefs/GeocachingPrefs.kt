package prefs

import app.prefs.MapPrefHolder
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Geocaching preferences that the geocache log screen reads.
 */
object GeocachingPrefs {

    /**
     * Logging of trackables (KEY_B_GC_LOG_TRACKABLES_OFFLINE): the preference that
     * MapPrefHolder builds (SupplierSwitch case 8) and holds as showAdvertisement.
     */
    val logTrackables: PrefBoolean
        get() = MapPrefHolder.showAdvertisement.getValue() as PrefBoolean
}
