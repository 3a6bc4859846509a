package wms

/**
 * The WMS maps the user added (the app's WMS map manager).
 */
object WmsCache {

    /**
     * Creates the WMS map manager and loads its maps from the config file, so the web maps are
     * ready when the map asks for them (start-up step; later calls find the manager loaded).
     */
    @JvmStatic
    fun initialize(): WmsProviderFactory = WmsProviderFactory.getInstance()
}
