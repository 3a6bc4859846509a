package tilesources

import app.provider.MapProviderManager
import wms.WmsProviderFactory

/**
 * The map manager for services of Type ordinal 1 (Type.WMS), as helpers.AppHelpers.createTypeProvider
 * picks it; the same manager as servicemaps.ServiceMaps.getManager(Type.WMS).
 */
object TileSourceFactory {
    @JvmStatic
    fun create(): MapProviderManager = WmsProviderFactory.getInstance()
}
