package com.dradenia.locus.maps.utils

import appsettings.Settings
import com.dradenia.android.library.core.settings.values.PrefBoolean
import maprefresh.ContentRefresher

class MapContentRefresherEnabledPref(val service: ContentRefresher) : PrefBoolean("KEY_B_GC_LIVE_MAP_ENABLED", false) {

    override fun onValueChanged() {
        // current value is read, but not used
        get()
        // Any change of this preference always disables the refresher and refreshes the map.
        Settings.put(10334L, false)

        // trigger map refresh
        service.enabled = false
        service.refresh()
    }
}
