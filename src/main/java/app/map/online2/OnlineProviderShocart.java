/*
 * Sets up one online tile map layer for each of the IDs 140 to 147. The constructor picks
 * visibility, tile cache, URL template and store item IDs by ID, passes them to the SQL and web
 * tile providers, and rejects any other ID. Every tile request first refreshes one expiring token
 * that all instances share through singletonCache(). A request is returned only when the
 * superclass built one and the token is valid, and it then carries the token as a cookie.
 * buildUrl, getMapId and getDatabasePath derive the URL suffix, the reported ID and the offline
 * database file from the map ID, name and variant.
 */
package app.map.online2;

import app.core5.GeocachingHelper;
import app.dispatch8.ExpiringToken;
import app.map.layers.OnlineMapLayer;
import app.map.layers.OnlineMode;
import app.map.layers.Visibility;
import map.config.ConfigFactory;
import app.layers.LayerInfo;
import app.maptiles.TileImageHolder;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.core.MapConfig;
import com.dradenia.locus.settings.Prefs;
import app.map.layers.MapIdList;

import pointer.PointerUtils;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Online map implementation for http://www.phonemaps.eu.
 */
public final class OnlineProviderShocart extends OnlineMapLayer {

    /** The token that all Shocart maps share ({@link #singletonCache()}), null until first use. */
    public static ExpiringToken contentHolder;

    /**
     * The token that all Shocart maps share, created on first use. In the first commit it is
     * helpers.AppHelpers.singletonCache: one token cache valid for two minutes (VALIDITY_IN_MS),
     * created under the "OnlineProviderShocart" lock. Its token comes from the Timepress token
     * provider, the one ExpiringToken of online2 that no other map uses.
     */
    static ExpiringToken singletonCache() {
        // String literals are interned, so every call locks the same object. The null check and
        // the creation both run under that lock, so concurrent first callers still end up with a
        // single token.
        synchronized ("OnlineProviderShocart") {
            if (contentHolder == null) {
                contentHolder = new TimepressTokenProvider(120000L);
            }
            return contentHolder;
        }
    }

    /**
     * Constructor.
     *
     * @param id provider ID
     */
    public OnlineProviderShocart(int id) {
        super(id);
        minZoom = 8;
        setMaxZoom(23);
        this.name = "freytag & berndt - SHOCart";
        label = "Copyright © PhoneMaps - www.phonemaps.eu";
        defaultPriority = 150;
        hosts = new String[] {"EUR"};
        boolean isVector = false;
        String url = "";
        // Only 144 and 145 keep this non-zero default; every other accepted ID resets it to 0, so
        // only those two register a store item with the SQL provider after the switch.
        long threshold = 5992201905504256L;
        long webThreshold = 0L;
        // Cases 144 and 145 are the visible layers with full caches; 146 and 147 are invisible
        // layers on the same two URL templates; 140 to 143 are disabled, with an empty URL and no
        // item IDs.
        switch (id) {
            case 144:
                setStatus(Visibility.VISIBLE);
                variant = "SHOCart hiking";
                sources = new int[] {2};
                folder = "shocart_hiking.png";
                serverUrl = "Copyright - Map: © PhoneMaps - <a href=\\\"http://www.phonemaps.eu/\\\">www.phonemaps.eu</a>, Map data © " +
                        "freytag&berndt, SHOCart, OpenStreetMap Contributors";
                tileCache = ConfigFactory.createFullCache();
                GeocachingHelper.ensureInstance();
                GeocachingHelper.ensureInstance();
                url = "http://tiles.example/hike_256/{z}/{x}/{y}";
                isVector = true;
                dirty = true;
                // Only 144 and 145 set a non-zero value here, and it becomes the web provider's
                // purchase tile item ID.
                webThreshold = 5389865894019072L;
                break;

            case 145:
                setStatus(Visibility.VISIBLE);
                variant = "SHOCart cycling";
                sources = new int[] {3};
                folder = "shocart_cyclo.png";
                serverUrl = "Copyright - Map: © PhoneMaps - <a href=\\\"http://www.phonemaps.eu/\\\">www.phonemaps.eu</a>, Map data © " +
                        "freytag&berndt, SHOCart, OpenStreetMap Contributors";
                tileCache = ConfigFactory.createFullCache();
                GeocachingHelper.ensureInstance();
                GeocachingHelper.ensureInstance();
                url = "http://tiles.example/cyklo_256/{z}/{x}/{y}";
                isVector = true;
                dirty = true;
                webThreshold = 5476591618490368L;
                break;

            case 146:
                setStatus(Visibility.INVISIBLE);
                tileCache = ConfigFactory.createDefaultCache();
                variant = "OverView";
                sources = new int[] {0};
                markConfirmed();
                url = "http://tiles.example/hike_256/{z}/{x}/{y}";
                threshold = 0L;
                break;

            case 147:
                setStatus(Visibility.INVISIBLE);
                tileCache = ConfigFactory.createDefaultCache();
                variant = "OverView";
                sources = new int[] {0};
                markConfirmed();
                url = "http://tiles.example/cyklo_256/{z}/{x}/{y}";
                threshold = 0L;
                break;

            case 140:
                setStatus(Visibility.DISABLED);
                variant = "Hiking";
                tileCache = ConfigFactory.createDefaultCache();
                url = "";
                threshold = 0L;
                break;

            case 141:
                setStatus(Visibility.DISABLED);
                variant = "Hiking (relief)";
                tileCache = ConfigFactory.createDefaultCache();
                url = "";
                threshold = 0L;
                break;

            case 142:
                setStatus(Visibility.DISABLED);
                variant = "Cycling";
                tileCache = ConfigFactory.createDefaultCache();
                url = "";
                threshold = 0L;
                break;

            case 143:
                setStatus(Visibility.DISABLED);
                variant = "Cycling (relief)";
                tileCache = ConfigFactory.createDefaultCache();
                url = "";
                threshold = 0L;
                break;

            default:
                // InvalidParameterException is unchecked, so a bad ID shows up as a runtime
                // failure of the constructor, not as a declared exception.
                throw new InvalidParameterException("OnlineProviderShocart(" + id + "), invalid ID");
        }

        // Every ID gets the same area list: the two values 54 and 55, copied into a fresh int
        // array whose length matches the loop bound of 2.
        int[] ids = {54, 55};
        MapIdList params = new MapIdList(4);
        params.d = new int[2];
        for (int index = 0; index < 2; index++) {
            ((int[]) params.d)[index] = ids[index];
        }
        areaInfo = params;
        getSqlProvider().setUrl(url, "{z}-8");
        // from its callers: the threshold is a store item id (0 for the maps that need none), the
        // subscription that the SQL provider's offline use needs, as TileSourceCatalog adds one.
        if (threshold > 0) getSqlProvider().addSubsStoreItemId2(threshold);
        // A cache validity of 1 hour only for 144 and 145, the cases that set isVector, otherwise 0.
        getSqlProvider().setValidHours(isVector ? 1 : 0, true);
        getSqlProvider().timeoutMs = 1000;
        getWebProvider().setUrl(url, "{z}-8");
        getWebProvider().setPurchaseTileItemId(webThreshold);
    }

    @Override
    public final String buildUrl(String url, int x, int y, int zoom, boolean isWeb) {
        // Uses the mapId field, not getMapId(), so 144 and 145 still take the else branch. For
        // example, 144 gets url + "/0" on the web and url + "/1" offline, while 146 and 147 always
        // get "/2".
        if (mapId == 146 ||
                mapId == 147) {
            return url.concat("/2");
        } else {
            return url.concat(isWeb ? "/0" : "/1");
        }
    }

    @Override
    public final boolean isLayerAllowed(OnlineMode item) {
        // Calling singletonCache() creates the shared token on first use even outside ONLINE mode;
        // whatever the mode or token state, the layer is reported as allowed.
        ExpiringToken singletonCache = singletonCache();
        if (item == OnlineMode.ONLINE) {
            // the result is ignored here
            singletonCache.isTokenValid();
        }
        return true;
    }

    @Override
    public final TileImageHolder createTileRequest(MapConfig config, LayerInfo layer, int x, int y, boolean isWeb) {
        // refresh and check token
        config.getClass();
        // The refresh runs before the request is built and the token is checked, so every tile
        // request triggers it whether or not a request results.
        singletonCache().refreshToken(isWeb);
        TileImageHolder tir = super.createTileRequest(config, layer, x, y, isWeb);
        if (tir != null && singletonCache().isTokenValid()) {
            // The token is sent as the cookie information=<token>; on the request builder that the
            // superclass created.
            tir.requestBuilder.addHeader("Cookie", "information=" + singletonCache().token + ";");
            return tir;
        }
        LogCategory category = LogCategory.CORE;
        // The warning is written only when the CORE category's minimum priority is 5 or lower,
        // through Logger.instance or, when that is null, LoggerDefault.INSTANCE.
        if (category.minPriority.getValue() <= 5) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.warn(Logger.buildTag(category, null), "getTileRequest(" + layer + ", " + x + ", " + y + ", " + config.zoomLevel + ", " +
                    isWeb + "), token not yet loaded", null);
        }
        // Null tells the caller that no tile can be fetched now, whether the superclass returned
        // null or the token was invalid.
        return null;
    }

    @Override
    public final String getDatabasePath() {
        String dirSystem = Prefs.getDirectoryW().getDirectory2().getPath2();
        // The file name is name + "_" + variant + "2.sqlitedb", so 146 and 147, which share the
        // variant OverView, resolve to the same database file.
        String fileName = PointerUtils.concat4(
                name,
                "_",
                variant,
                "2.sqlitedb");
        return new File(dirSystem, fileName).getAbsolutePath();
    }

    @Override
    public final int getMapId() {
        // The visible layers 144 and 145 report the IDs of the invisible layers 146 and 147 that
        // use the same URL templates; every other ID is returned unchanged.
        if (mapId == 144) {
            return 146;
        } else if (mapId == 145) {
            return 147;
        } else {
            return mapId;
        }
    }

}
