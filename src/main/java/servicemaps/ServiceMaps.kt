package servicemaps

import app.map.action.MapContent
import app.map3.MapLayer
import app.maps.wfs.WfsProviderManager
import app.maps.wmts.WmtsSource
import app.provider.MapProviderManager
import com.dradenia.locus.maps.services.Type
import wms.WmsProviderFactory

/**
 * Maps of web map services (WMS, WMTS, WFS) as map pickers hand them over (service type and the URL of
 * the map), loaded through the service's map manager.
 */
object ServiceMaps {

    /** Map manager of the services of [type]; null for a type that has none. */
    @JvmStatic
    fun getManager(type: Type): MapProviderManager? = when (type) {
        Type.WMS -> WmsProviderFactory.getInstance()
        Type.WMTS -> WmtsSource.getInstance()
        Type.WFS -> WfsProviderManager.getInstance()
        else -> null
    }

    /**
     * Layer drawing the service map registered under [url] into [content]; null when the service
     * type has no manager or no such map is registered (or it can't be loaded).
     */
    @JvmStatic
    fun createMap(type: Type, url: String, content: MapContent): MapLayer? {
        val manager = getManager(type) ?: return null
        val map = manager.getMapIfExists2(url) ?: return null
        return manager.createLayer(content, map)
    }
}
