package wmssources

import app.maps.wmts.WmtsSource
import app.provider.MapProviderManager

/**
 * The map manager for services of Type ordinal 2 (Type.WMTS), as helpers.AppHelpers.createTypeProvider
 * picks it; the same manager as servicemaps.ServiceMaps.getManager(Type.WMTS).
 */
object WmsSourceFactory {
    @JvmStatic
    fun create(): MapProviderManager = WmtsSource.getInstance()
}
