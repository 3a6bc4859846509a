package app.livemap

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.geocaching.view.features.liveMap.LiveMapEnabledPref

/**
 * Settings of the geocaching live map.
 */
object LiveMapPrefs {

    // created on first use, bound to the primary storage by its constructor
    private val enabled: PrefBoolean by lazy { LiveMapEnabledPref() }

    /**
     * Whether the live map is on (KEY_B_GC_LIVE_MAP_ENABLED): the drawer action reads and sets it.
     */
    @JvmStatic
    fun enabledPref(): PrefBoolean = enabled
}
