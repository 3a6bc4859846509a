package customsources

import app.maps.wfs.WfsProviderManager
import app.provider.MapProviderManager

/**
 * The map manager for services of Type ordinal 0 (Type.WFS), as helpers.AppHelpers.createTypeProvider
 * picks it; the same manager as servicemaps.ServiceMaps.getManager(Type.WFS).
 */
object CustomSourceFactory {
    @JvmStatic
    fun create(): MapProviderManager = WfsProviderManager.getInstance()
}
