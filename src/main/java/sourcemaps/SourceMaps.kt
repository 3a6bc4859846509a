package sourcemaps

import app.maps.wfs.WfsProviderManager

/**
 * The WFS map manager under the name the web-service list uses for it (its twin of
 * WmsProviderFactory.getInstance() and WmtsSource.getInstance()).
 */
object SourceMaps {

    /** The app's one WFS manager ([WfsProviderManager.getInstance]). */
    @JvmStatic
    fun getInstance(): WfsProviderManager = WfsProviderManager.getInstance()
}
