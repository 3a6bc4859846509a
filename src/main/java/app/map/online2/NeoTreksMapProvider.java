/*
 * Serves NeoTreks WMTS maps for map ID 270 (land cover), 271 (land use) and 272 (an invisible
 * preview that uses the land-cover service). Access depends on one static token provider shared by
 * all instances. Loading capabilities refreshes the token synchronously when no cached provider
 * exists, tile requests refresh it first and return null while it is not valid, and buildUrl
 * appends it to every tile URL. The maximum zoom is capped per map ID in its own field, and
 * setupProvider sets the store item, SQL limit and cache for each ID.
 */
package app.map.online2;

import app.backhandler.SupplierSwitch;
import app.connectivity.StringUtils;
import app.map.layers.Visibility;
import app.map.layers.WmtsTileSource;
import app.maptiles.TileImageHolder;
import app.maps.wmts.WmtsProvider;
import app.util7.AppUtils;
import app.values.LazyValue;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.core.MapConfig;
import app.map.layers.MapIdList;
import map.config.ConfigFactory;
import java.security.InvalidParameterException;
import store.StoreItems;
import app.layers.LayerInfo;

/**
 * OnlineTileProvider file for NeoTreks map.
 */
public final class NeoTreksMapProvider extends WmtsTileSource {

    /**
     * Created on first use and shared by every NeoTreks layer, so they all use one token.
     */
    public static final kotlin.Lazy<NeoTreksTokenProvider> tokenHolder = kotlin.LazyKt.lazy(new SupplierSwitch(3));

    /**
     * Holds the capped maximum zoom; only setMaxZoom writes it and only getMaxZoom reads it.
     */
    public int maxZoom2;

    public NeoTreksMapProvider(int mapId) {
        super(mapId);
    }

    @Override
    public final int getMaxZoom() {
        return maxZoom2;
    }

    @Override
    public final void setMaxZoom(int maxZoom) {
        // The preview map stops at zoom 20 and the others at 24; for example, a requested zoom of
        // 22 becomes 20 for map 272 but stays 22 for the others.
        if (mapId == 272) {
            maxZoom2 = maxZoom > 20 ? 20 : maxZoom;
        } else {
            maxZoom2 = maxZoom > 24 ? 24 : maxZoom;
        }
    }

    @Override
    public final TileImageHolder createTileRequest(MapConfig config, LayerInfo layer, int tileX, int tileY, boolean fromImportant) {
        // try to reuse/obtain new token
        tokenHolder.getValue().refreshToken(fromImportant);
        TileImageHolder tileFetcher = super.createTileRequest(config, layer, tileX, tileY, fromImportant);
        // The request is returned only when it exists and the token is valid; in every other case
        // the caller gets null.
        if (tileFetcher != null && tokenHolder.getValue().isTokenValid()) {
            return tileFetcher;
        }

        // seems no valid token, return null
        LogCategory category = LogCategory.GENERAL;
        // Logs the warning only when the category's level allows it, and uses the default logger
        // when none is set.
        if (category.level.priority <= 5) {
            ILogger logger = Logger.logger;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .w(Logger.tagFor(category, null), "getTileRequest(" + layer + ", " + tileX + ", " + tileY
                            + ", " + fromImportant + "), token not yet loaded", null);
        }
        return null;
    }

    @Override
    public final String getBaseUrl() {
        switch (mapId) {
            case 270:
            case 272:
                // Map 272 uses the same land-cover service as map 270.
                return "http://mapserver.neotreks.com/arcgis/rest/services/" +
                        "NeoTreks/LandCover/MapServer/WMTS/1.0.0/WMTSCapabilities.xml";

            case 271:
                return "http://mapserver.neotreks.com/arcgis/rest/services/" +
                        "NeoTreks/LandUse/MapServer/WMTS/1.0.0/WMTSCapabilities.xml";
        }
        // An unknown ID gets an empty URL, so loadProvider returns null for it.
        return "";
    }

    @Override
    public final String getLayerId() {
        switch (mapId) {
            case 270:
            case 272:
                return "NeoTreks_LandCover";

            case 271:
                return "NeoTreks_LandUse";
        }
        return "";
    }

    @Override
    public final WmtsProvider loadProvider() {
        String url = getBaseUrl();
        if (StringUtils.isNotEmpty(url)) {
            // A provider already held for this URL is reused without touching the token.
            WmtsProvider provider = (WmtsProvider) AppUtils.getSharedInstance().getMapIfExists2(url);
            if (provider != null) {
                return provider;
            } else {
                // The token is fetched synchronously here because the capabilities request carries
                // it as a query parameter.
                tokenHolder.getValue().refreshTokenSync2();
                return (WmtsProvider) AppUtils.getSharedInstance().getMap3(url + "?token=" + tokenHolder.getValue().token, null);
            }
        }
        return null;
    }

    @Override
    public final String getMatrixSetId() {
        return "GoogleMapsCompatible";
    }

    @Override
    public final void setupProvider() {
        this.name = "NeoTreks";
        label = "2015 NeoTreks, Inc.";
        defaultPriority = 225;
        hosts = new String[]{"USA"};

        // check map ID
        long storageId;
        int sqlLimit;
        switch (mapId) {
            // StoreItems.init runs only for maps 270 and 271, and both of them use a SQL item
            // limit of zero.
            case 270:
                storageId = 5967526848626688L;
                variant = "Land cover";
                sources = new int[]{1};
                folder = "neotrek_land_cover.jpg";
                serverUrl = "Our Land Cover map provides a new base for viewing NeoTreks " +
                        "recreation content, depicting the earth's surface vegetation " +
                        "instead of land use in a new easy to read recreation map. " +
                        "Use in conjunction with our Land Use map to not only " +
                        "understand who owns or manages the land you're on, but what " +
                        "that land looks like.";
                StoreItems.init();
                sqlLimit = 0;
                break;

            case 271:
                storageId = 5964500507295744L;
                variant = "Land use";
                sources = new int[]{1};
                folder = "neotrek_land_use.jpg";
                serverUrl = "NeoTreks Land Use is the primary map " +
                        "service provided by NeoTreks, and has become " +
                        "one of the most trusted outdoor mapping resources " +
                        "available for the United States. With a host of " +
                        "minor cartographic improvements as well as many " +
                        "updates to fonts and labels, your go-to map " +
                        "for the great outdoors is now better than ever.";
                StoreItems.init();
                sqlLimit = 0;
                break;

            case 272:
                storageId = 0;
                // The preview is set invisible, has a storage ID of 0 and gets Integer.MAX_VALUE
                // as its SQL limit.
                setStatus(Visibility.INVISIBLE);
                variant = "Preview";
                sources = new int[]{1};
                sqlLimit = Integer.MAX_VALUE;
                break;

            default:
                // An unknown ID throws here, before the area filter, cache or provider limits
                // below are set.
                throw new InvalidParameterException("setParameters(" + mapId + "), invalid ID");
        }

        // The area filter and the tile cache are applied to all three IDs.
        MapIdList filter = new MapIdList(4);
        filter.d = new int[]{44};
        areaInfo = filter;
        tileCache = ConfigFactory.create();

        getSqlProvider().maxItems = sqlLimit;
        // Uses the storage ID chosen in the switch, which is 0 for the preview.
        getWebProvider().setPurchaseTileItemId(storageId);
    }

    @Override
    public final String buildUrl(String baseUrl, int tileX, int tileY, int roundedZoom, boolean reverseY) {
        // Tile coordinates are ignored; only the token is appended, so every tile URL built from
        // one base differs only by the token.
        return baseUrl + "?token=" + tokenHolder.getValue().token;
    }

    @Override
    public final int getPreviewMapId() {
        // Points to the preview map that setupProvider configures for ID 272.
        return 272;
    }

}
