package app.maps.wfs

import app.map.action.MapContent
import app.map3.OfflineMapLayer
import app.provider.MapProviderManager
import app.provider.ServiceProvider2
import com.dradenia.locus.maps.services.Type
import okhttp3.HttpUrl
import java.io.InvalidObjectException

/**
 * Map provider manager for WFS services (the WFS twin of WmsProviderFactory and WmtsSource),
 * persisted in the config file below, which the settings backup also saves.
 */
class WfsProviderManager private constructor() : MapProviderManager(LAYER_ID) {

    init {
        loadMaps2()
    }

    override fun getType(): Type = Type.WFS

    override fun getFileName(): String = "data/config/wfs_maps.lb"

    @Throws(InvalidObjectException::class)
    override fun parseMap(
        dataBytes: ByteArray,
        userName: String,
        userPass: String,
        parseParams: HashMap<String, String>?,
        extraHeaders: HashMap<String, String>?
    ): ServiceProvider2 = WfsProvider().apply {
        setup(dataBytes, userName, userPass, extraHeaders ?: HashMap<String, String>(),
            parseParams ?: HashMap<String, String>())
    }

    @Throws(InvalidObjectException::class)
    override fun loadMap(url: String): ServiceProvider2 = WfsProvider(url)

    override fun createLayer(content: MapContent, map: ServiceProvider2): OfflineMapLayer {
        val layer = OfflineMapLayer(content)
        layer.source = WfsTileLoader(map as WfsProvider)
        layer.applySettings()
        return layer
    }

    /** Requests without service and request parameters ask for the capabilities document. */
    override fun prepareUrlBuilder(builder: HttpUrl.Builder): HttpUrl.Builder {
        val url = builder.build()
        if (url.queryParameter("service") == null || url.queryParameter("request") == null) {
            builder.removeAllQueryParameters("service")
            builder.addQueryParameter("service", "WFS")
            builder.removeAllQueryParameters("request")
            builder.addQueryParameter("request", "GetCapabilities")
        }
        return builder
    }

    companion object {
        /** Map layer of the active WFS map (WMS uses 100, WMTS 101). */
        const val LAYER_ID = 102

        @get:JvmName("lazyInstance")
        private val instance: WfsProviderManager by lazy { WfsProviderManager() }

        /** The app's one WFS manager, created and loaded from its config file on first use. */
        @JvmStatic
        fun getInstance(): WfsProviderManager = instance
    }
}
