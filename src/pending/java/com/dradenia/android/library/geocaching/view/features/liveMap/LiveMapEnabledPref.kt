package com.dradenia.android.library.geocaching.view.features.liveMap

import actions.ActionRegistry
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import mapview.MapRefresher

/**
 * Possible state of live mode functionality.
 */
internal class LiveMapEnabledPref : PrefBoolean(
    type = "KEY_B_GC_LIVE_MAP_ENABLED",
    defaultValue = false
) {

    /**
     * Each time this preference is shown, the map is refreshed and action state 10334 is set to
     * false.
     */
    override fun onShow() {
        MapRefresher.refresh()
        ActionRegistry.setActionState(10334L, false)
    }
}
