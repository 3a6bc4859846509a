/*
 * Base holder for an online map's download settings: URL template and parameters, a parameter
 * provider, extra HTTP headers, a thread limit, an item limit, subscription store ids and an
 * optional background map. getTileUrl turns x, y and zoom into a URL through a TileUrlSource. That
 * source is built on first use from the definition's provider type and cached in tileProvider.
 * setUrl and setSource drop the cache, so the next call rebuilds it with the new values.
 * applyHeaders copies the headers into an OkHttp request builder, and effectiveLimitThreads caps
 * the thread count by the background map's own provider.
 */
package app.dispatch8;

import com.dradenia.android.library.logger.Logger;

import app.connectivity.UrlParamProvider;
import app.map.layers.OnlineMapLayer;

import app.map.tiles.TileUrlSource;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Request;

public abstract class MapDownloader {
    /**
     * Optional background layer; when set, its web provider's limitThreads also bounds
     * effectiveLimitThreads.
     */
    public OnlineMapLayer backMap;
    /**
     * Created with the first non-null header value; null until then, which applyHeaders treats as
     * no headers.
     */
    public HashMap<String, String> headers;
    /**
     * Kept within 1..5 by setLimitThreads2.
     */
    public int limitThreads;
    public final OnlineMapLayer mapDefinition;
    public int maxItems;
    public UrlParamProvider source;
    /**
     * Null until the first valid id, then grows by one slot per add and may hold duplicates.
     */
    public long[] subsStoreItemIds;
    /**
     * Cache for getTileUrl; null means the next call builds a new source.
     */
    public TileUrlSource tileProvider;
    public String url;
    public String urlParams;
    /**
     * Read timeout of this provider's tile requests in milliseconds, 0 for the default. From its
     * callers: the map definitions set it on the SQL provider only (OnlineMapProvider 5000 ms,
     * OnlineProviderShocart 1000 ms), and OnlineMapLayer.createTileRequest puts it on the
     * request.
     */
    public int timeoutMs;

    public MapDownloader(OnlineMapLayer onlineMapLayer) {
        this.mapDefinition = onlineMapLayer;
        this.backMap = null;
        // setUrl("", "") leaves a non-null empty URL and clears the provider cache; resetMaxItems
        // puts Integer.MAX_VALUE in maxItems whatever its argument, and the thread limit starts at
        // 1.
        setUrl("", "");
        resetMaxItems(0);
        setLimitThreads2(1);
    }

    public final void addHeader(String str, String str2) {
        // A null value is dropped without logging; a repeated name replaces the earlier value,
        // since the HashMap keeps one value per key.
        if (str2 != null) {
            HashMap<String, String> hashMap = this.headers;
            if (hashMap == null) {
                hashMap = new HashMap<>();
                this.headers = hashMap;
            }
            hashMap.put(str, str2);
        }
    }

    public final void addSubsStoreItemId2(long j) {
        // Zero and negative ids are logged and ignored.
        if (j <= 0) {
            Logger.logError("addSubsStoreItemId(" + j + "), invalid parameter");
            return;
        }
        long[] jArr = this.subsStoreItemIds;
        if (jArr == null) {
            this.subsStoreItemIds = new long[]{j};
            return;
        }
        // Copies into an array one longer on each add, so n adds cost O(n²) copying in total;
        // insertion order is kept.
        long[] copyOf = Arrays.copyOf(jArr, jArr.length + 1);
        copyOf[copyOf.length - 1] = j;
        this.subsStoreItemIds = copyOf;
    }

    // Lazily creates the provider matching the map type of the definition.
    public final String getTileUrl(int x, int y, int zoom) {
        TileUrlSource provider = this.tileProvider;
        if (provider == null) {
            OnlineMapLayer mapDefinition = this.mapDefinition;
            // Type to source: 1 and 3 give TemplateTileSource variant 0, 4 gives variant 2, 5
            // gives QuadKeyTileSource, and 100 or 0, 2, 6, 7 reach variant 1.
            int type = mapDefinition.getProviderType();
            create: {
                if (type != 100) {
                    switch (type) {
                        case 0:
                        case 2:
                        case 6:
                        case 7:
                            // Leaves only the switch, so these types fall to the variant 1
                            // construction below, as 100 does.
                            break;
                        case 1:
                        case 3:
                            provider = new TemplateTileSource(mapDefinition, this.url, this.source, this.urlParams, 0);
                            this.tileProvider = provider;
                            // The labeled break skips the variant 1 construction and goes straight
                            // to the URL call on the newly cached source.
                            break create;
                        case 4:
                            provider = new TemplateTileSource(mapDefinition, this.url, this.source, this.urlParams, 2);
                            this.tileProvider = provider;
                            break create;
                        case 5:
                            provider = new QuadKeyTileSource(mapDefinition, this.url, this.source);
                            this.tileProvider = provider;
                            return provider.getTileUrl(x, y, zoom);
                        default:
                            return provider.getTileUrl(x, y, zoom);
                    }
                }
                provider = new TemplateTileSource(mapDefinition, this.url, this.source, this.urlParams, 1);
                this.tileProvider = provider;
            }
        }
        return provider.getTileUrl(x, y, zoom);
    }

    public final int effectiveLimitThreads() {
        OnlineMapLayer onlineMapLayer = this.backMap;
        int i = this.limitThreads;
        // With a background map the smaller limit wins: own 4 and background 2 give 2; without one
        // the own limit stands.
        return onlineMapLayer != null ? Math.min(i, onlineMapLayer.getWebProvider().limitThreads) : i;
    }

    public final void applyHeaders(Request.Builder builder) {
        HashMap<String, String> hashMap = this.headers;
        if (hashMap != null) {
            // HashMap iteration order decides the order in which headers are added to the request.
            for (String str : hashMap.keySet()) {
                builder.addHeader(str, this.headers.get(str));
            }
        }
    }

    public final boolean hasSubsStoreItemIds() {
        long[] jArr = this.subsStoreItemIds;
        return jArr != null && jArr.length > 0;
    }

    public final void setLimitThreads2(int i) {
        // Out-of-range values are logged and clamped, not rejected: 0 becomes 1 and 8 becomes 5.
        if (i <= 0) {
            Logger.logError("setLimitThreads(" + i + "), invalid limit");
            i = 1;
        } else if (i > 5) {
            Logger.logError("setLimitThreads(" + i + "), limit too high, reduced");
            i = 5;
        }
        this.limitThreads = i;
    }

    public final void resetMaxItems(int i) {
        this.maxItems = Integer.MAX_VALUE;
    }

    public final void setBackMap(OnlineMapLayer onlineMapLayer) {
        // Null is logged but still clears any background map set before.
        if (onlineMapLayer == null) {
            Logger.logError("setMapBack(null), attempt to set empty background map");
            this.backMap = null;
            return;
        }
        ArrayList arrayList = this.mapDefinition.layers;
        // Accepted when both definitions have layers or neither does; a mismatch goes to
        // ThrowHelpers.illegalArgument, and backMap keeps its previous value.
        if (!(arrayList != null && onlineMapLayer.layers == null)) {
            if (!(arrayList == null && onlineMapLayer.layers != null)) {
                this.backMap = onlineMapLayer;
                return;
            }
        }
        util.ThrowHelpers.illegalArgument("Definition of layers for background provider do not match. One provider has layers, second don't");
    }

    public final void setUrl(String str, String str2) {
        // Only the URL is null-checked; urlParams may be null.
        if (str == null) {
            throw new InvalidParameterException("Invalid URL");
        }
        this.url = str;
        // Dropping the cached source makes the next getTileUrl build one from the new URL and
        // parameters.
        this.tileProvider = null;
        this.urlParams = str2;
    }

    public final void setSource(UrlParamProvider stringUtils) {
        this.source = stringUtils;
        // Same cache reset as setUrl, so the rebuilt source uses the new parameter provider.
        this.tileProvider = null;
    }
}
