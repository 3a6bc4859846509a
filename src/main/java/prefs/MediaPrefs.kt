package prefs

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs

/**
 * Settings of the geotagged media that other screens read.
 */
object MediaPrefs {

    /**
     * Whether geotagged media are on: the media service's automatic start, which is what the
     * geotagged-media module reports as enabled and clears when it is turned off.
     */
    @JvmStatic
    val showGeotaggedMedia: PrefBoolean
        get() = GeotaggedSettingsPrefs.autoStartPref
}
