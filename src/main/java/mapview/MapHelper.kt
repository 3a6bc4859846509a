package mapview

import app.map.action.MapContent

/** Map view settings that the screens laid over the map change. */
object MapHelper {

    /**
     * Pixels at the bottom of [map] that a sheet over the map covers: the map's visible bounds
     * leave them out ([MapContent.setBottomInset]); 0 when the sheet is gone.
     */
    @JvmStatic
    fun setBottomPadding(map: MapContent, px: Int) {
        MapContent.setBottomInset(map, px)
    }
}
