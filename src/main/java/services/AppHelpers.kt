package services

import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.services.Type
import servicemaps.ServiceMaps

/**
 * Web map services (WMS, WMTS, WFS) as the map manager lists them, by service type.
 */
object AppHelpers {

    /**
     * The registered services of [type], read from the map manager of that type
     * ([ServiceMaps.getManager]); a type that has no map manager in this program holds none.
     */
    @JvmStatic
    fun getServiceContainer(type: Type): ServiceContainer =
        ServiceContainer(type, ServiceMaps.getManager(type)?.providers.orEmpty())

    /** The services of one [type], in the order their manager holds them. */
    class ServiceContainer(val type: Type, val providers: List<ProviderSimple>)
}
