/*
 * Serves Danish WMTS maps for map IDs 301 and 302. Each ID picks its own capabilities URL, layer
 * and variant, and both IDs share one matrix set. Tile work goes through one static token provider
 * shared by all instances: createTileRequest refreshes the token before delegating, and buildUrl
 * appends the current token to the base URL. setupProvider fills the common fields before the
 * per-ID ones.
 */
package app.map.online2;

import app.backhandler.SupplierSwitch;
import app.map.layers.OnlineMode;
import app.map.layers.WmtsTileSource;
import app.maptiles.TileImageHolder;
import app.values.LazyValue;
import com.dradenia.locus.maps.core.MapConfig;
import util.ThrowHelpers;
import app.layers.LayerInfo;

/**
 * Online map provider for Kortforsyningen.
 */
public final class KortforsyningenMapProvider extends WmtsTileSource {

    /**
     * Created on the first getValue call and then shared by every instance of this class, so all
     * Kortforsyningen layers use one token.
     */
    public static final kotlin.Lazy<KortforsyningenTokenProvider> tokenHolder = kotlin.LazyKt.lazy(new SupplierSwitch(2));

    public KortforsyningenMapProvider(int mapId) {
        super(mapId);
    }

    @Override
    public final TileImageHolder createTileRequest(MapConfig config, LayerInfo layer, int tileX, int tileY, boolean fromImportant) {
        // Refreshes the token before delegating, so a request built afterwards can see a current
        // token; fromImportant is passed through to the refresh.
        tokenHolder.getValue().refreshToken(fromImportant);
        return super.createTileRequest(config, layer, tileX, tileY, fromImportant);
    }

    @Override
    public final boolean isLayerAllowed(OnlineMode providerMode) {
        KortforsyningenTokenProvider tokenProvider = tokenHolder.getValue();
        if (providerMode == OnlineMode.ONLINE) {
            tokenProvider.isTokenValid();
        }
        // The result depends only on whether the WMTS provider has been loaded, not on the token
        // check above.
        return provider != null;
    }

    @Override
    public final String buildUrl(String baseUrl, int tileX, int tileY, int roundedZoom, boolean reverseY) {
        // Tile coordinates, zoom and reverseY are ignored; the token is added as the last query
        // parameter, so the URL changes whenever the token is refreshed.
        return baseUrl + "&token=" + tokenHolder.getValue().token;
    }

    @Override
    public final String getBaseUrl() {
        switch (mapId) {
            case 301:
                return "https://kortforsyningen.kms.dk/service?request=GetCapabilities&acceptversions=1.0.0&servicename=orto_foraar&service=WMTS";
            case 302:
                return "https://kortforsyningen.kms.dk/service?request=GetCapabilities&acceptversions=1.0.0&servicename=topo_skaermkort&service=WMTS";
        }
        // IDs other than 301 and 302 get an empty URL; getLayerId and getMatrixSetId fall back to
        // the empty string in the same way.
        return "";
    }

    @Override
    public final String getLayerId() {
        switch (mapId) {
            case 301:
                return "orto_sommer_2012";
            case 302:
                return "dtk_skaermkort";
        }
        return "";
    }

    @Override
    public final String getMatrixSetId() {
        switch (mapId) {
            case 301:
            case 302:
                return "urn:ogc:def:crs:EPSG::25832";
        }
        return "";
    }

    @Override
    public final void setupProvider() {
        name = "Kortforsyningen";
        label = "Indeholder data fra Styrelsen for Dataforsyning og Effektivisering og Danske kommuner";
        defaultPriority = 242;
        hosts = new String[]{"DNK"};

        // check map ID
        switch (mapId) {
            case 301:
                variant = "Satellite DK";
                sources = new int[]{8};
                break;

            case 302:
                variant = "DTK Skærmkort";
                sources = new int[]{2};
                break;

            default:
                ThrowHelpers.illegalArgument("Unsupported provider:" + mapId);
                // Returns early, so an unsupported ID leaves the SQL thread limit and the web item
                // limit unset.
                return;
        }

        // set SQL info and parameters
        getSqlProvider().setLimitThreads2(4);
        getWebProvider().maxItems = 0;
    }

}
