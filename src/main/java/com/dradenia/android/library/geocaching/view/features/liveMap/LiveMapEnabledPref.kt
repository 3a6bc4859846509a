/*
 * Boolean preference stored under its key with false as default; when shown, it refreshes the
 * current map state and sets one registered action to false.
 */
package com.dradenia.android.library.geocaching.view.features.liveMap

import app.actions7.ActionRegistry2 as ActionRegistry
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils

/**
 * Possible state of live mode functionality.
 */
internal class LiveMapEnabledPref : PrefBoolean(
    cKey = "KEY_B_GC_LIVE_MAP_ENABLED",
    defVal = false
) {

    override fun onShow() {
        LocusUtils.getMapState().refreshMap()
        ActionRegistry.setActionState(10334L, false)
    }
}
