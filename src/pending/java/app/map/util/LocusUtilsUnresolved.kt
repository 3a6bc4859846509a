package app.map.util

// Project code of another version that stood in LocusUtils.kt and that nothing in the program calls; lines unchanged.

import app.mapcontent.MapLayers
import app.mapaction.RefreshAction
import app.overlay.MapOverlayState
import app.trackdisplay.TrackDisplay
import app.overlay.TrackItem
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.geoData.Track

/**
 * LocusUtils.showOnMapTemp: shows a track as the temporary navigation track
 * ("MAP_ITEM_TEMP_NAVIGATION_TRACK", id 1000000001). Nothing in the program calls it, and its
 * RefreshAction, TrackDisplay and TrackItem.display are written nowhere in this code. Out of the
 * build.
 */
internal object LocusUtilsUnresolved {

        @JvmStatic
        fun showOnMapTemp(track: Track, selectedId: Long, action: RefreshAction): TrackItem {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3)
                (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "showOnMapTemp($track, $selectedId, $action)", null)
            val item = MapLayers.getInstance().findItem("MAP_ITEM_TEMP_NAVIGATION_TRACK")
            // Items of the previous temporary navigation track are removed before the new one is
            // created.
            if (item != null && item is TrackItem) {
                TrackDisplay.removeItems(item.display.items, action)
            }
            // The temporary track always gets the same fixed id, so a selectedId equal to that id
            // is stored as 0.
            track.a = 1000000001L
            track.c = System.currentTimeMillis()
            val result = TrackDisplay.createTrackItem(track, false)
            MapOverlayState.selectedTrackId = if (selectedId == 1000000001L) 0L else selectedId
            return result
        }
}
