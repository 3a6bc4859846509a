package mappicker

import android.content.Intent
import app.map.action.MapContent
import app.map3.MapLayer
import content.ContentUtils

/**
 * The map picked in the map manager (MapManagerActivity with EXTRA_L_PICK_SUB_ITEM_FROM_TYPES):
 * its result carries "mapOnline", the online map's provider id, or "mapLocal", the local map's
 * file path.
 */
object MapPickerResult {

    /** A layer of [mapContent] for the picked map, or null when the result names no usable map. */
    @JvmStatic
    fun parseLayer(data: Intent, mapContent: MapContent): MapLayer? {
        if (data.hasExtra("mapOnline")) {
            return ContentUtils.createLayer("O" + data.getIntExtra("mapOnline", -1), mapContent, true)
        }
        val path = data.getStringExtra("mapLocal") ?: return null
        return ContentUtils.createLayer(path, mapContent, true)
    }
}
