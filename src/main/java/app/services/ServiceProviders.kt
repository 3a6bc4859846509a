package app.services

import app.maps.wfs.WfsProviderManager
import app.maps.wmts.WmtsSource
import app.provider.MapProviderManager
import com.dradenia.locus.maps.services.Type
import wms.WmsProviderFactory

/**
 * The app's map provider manager of each web service type (the managers that hold the added WMS,
 * WMTS and WFS services), as the service search asks for them.
 */
object ServiceProviders {

    @JvmStatic
    fun create(type: Type): MapProviderManager = when (type) {
        Type.WMS -> WmsProviderFactory.getInstance()
        Type.WMTS -> WmtsSource.getInstance()
        Type.WFS -> WfsProviderManager.getInstance()
    }
}
