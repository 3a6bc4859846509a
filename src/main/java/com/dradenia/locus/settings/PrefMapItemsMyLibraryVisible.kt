/*
 * Boolean preference, default true, for showing My Library items on the map. onShow repaints the
 * map and posts MapItemsChangedEvent on the default EventBus.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import events.MapItemsChangedEvent
import app.map.action.MapContent
import org.greenrobot.eventbus.EventBus
import app.locus.util2.LocusUtils

class PrefMapItemsMyLibraryVisible : PrefBoolean(
    cKey = "KEY_B_MAP_ITEMS_MY_LIBRARY_VISIBLE",
    defVal = true
) {
    /**
     * Repaints the current MapContent when one exists, otherwise the map state from LocusUtils.
     */
    override fun onShow() {
        // repaint map to match user preference
        (MapContent.currentInstance ?: LocusUtils.getMapState()).repaintView()

        // notify listeners of change
        EventBus.getDefault().post(MapItemsChangedEvent())
        EventBus.getDefault().post(MapItemsChangedEvent())
    }
}
