package mapcore

import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.overlay.ItemStore

/**
 * The shared main map, as the settings reach it: its content (the map view that draws and
 * refreshes) and the store of items drawn over it.
 */
object MapCore {

    /** The shared map content ([LocusUtils.getMapContent]), created on first use. */
    @JvmStatic
    fun getMapView(): MapContent = LocusUtils.getMapContent()

    /** The items drawn over the shared map (its item manager). */
    @JvmStatic
    fun getItems(): ItemStore = getMapView().itemManager
}
