package inject

import app.api.RetrofitFactory
import app.json.JsonFactory
import remote.IRoutingApi

/**
 * Clients of the web-map-services server (featured and full-text service search, service metadata,
 * the tag list), created once on first use and then shared, as services.AccountServices does for the
 * account service. From its callers (search.RoutingSyncRepository.routingApi): a Retrofit client of
 * app.api2.RemoteApi with the default JSON converter. No file of this version gives the server's
 * address, so it is a host under the reserved `.example` domain named after the service.
 */
object RoutingModule {

    /** Base address of the web-map-services server; RemoteApi's paths start at its root. */
    const val BASE_URL = "https://web-map-services.example/"

    @JvmStatic
    val api: Lazy<IRoutingApi> = lazy {
        RetrofitFactory.create(BASE_URL, JsonFactory.createConverterFactory(null, null, 7), null)
            .create(IRoutingApi::class.java)
    }
}
