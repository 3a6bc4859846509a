package wmts

import app.maps.wmts.WmtsSource

/**
 * The WMTS maps the user added (the app's WMTS map manager).
 */
object WmtsCache {

    /**
     * Creates the WMTS map manager and loads its maps from the config file, so the web maps are
     * ready when the map asks for them (start-up step; later calls find the manager loaded).
     */
    @JvmStatic
    fun initialize(): WmtsSource = WmtsSource.getInstance()
}
