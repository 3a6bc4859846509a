package app.mapcontent

import app.overlay.ItemStore

/** The layers (named map items) of the main map. */
object MapLayers {

    /** The store of the main map's items. */
    @JvmStatic
    fun getInstance(): ItemStore = app.locus.util2.LocusUtils.getSettings()
}
