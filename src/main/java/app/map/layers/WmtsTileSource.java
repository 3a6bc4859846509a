package app.map.layers;

import android.os.SystemClock;

import app.layers.LayerInfo;
import app.maps.wmts.WmtsProvider;
import app.maptiles.TileImageHolder;
import app.provider.ServiceProvider2;
import app.util7.AppUtils;
import com.dradenia.locus.maps.core.MapConfig;
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrix;
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrixSet;

import java.util.List;

/**
 * A built-in online map served by a WMTS service (NeoTreks, Kortforsyningen, NGI Belgium,
 * NZ Topo). Each subclass names the service's capabilities URL, the layer and the tile matrix
 * set, and fills the map's names, hosts and providers in {@link #setupProvider()}. The service's
 * capabilities are read through the app's WMTS map manager the first time a tile is needed; each
 * tile is then requested from the layer's tile matrix of that zoom (pixel zoom 8 is the set's
 * first matrix), and the subclass's {@link #buildUrl} hook may still extend the request's URL
 * (a token, for example).
 */
public abstract class WmtsTileSource extends OnlineMapLayer {

    /** How long a failed capabilities load is remembered before it is tried again. */
    private static final long RETRY_DELAY_MS = 60_000L;

    /**
     * The service with this map's layer and tile matrix set active; {@code null} until its
     * capabilities are loaded, or while they can't be loaded.
     */
    public WmtsProvider provider;

    /** When the last load of the capabilities failed (elapsed realtime), 0 when none did. */
    private long lastFailure;

    public WmtsTileSource(int mapId) {
        super(mapId);
        // The first tile matrix of a web (GoogleMapsCompatible) set is tile zoom 0, pixel zoom 8.
        // Until the capabilities tell how many matrices there are, the whole zoom range is
        // offered, within the cap that a subclass's setMaxZoom applies.
        minZoom = MapConfig.ZOOM_RANGE.getFirst();
        setMaxZoom(MapConfig.ZOOM_RANGE.getLast());
        setupProvider();
    }

    /** URL of the service's capabilities document. */
    public abstract String getBaseUrl();

    /** Identifier of the service's layer that this map shows. */
    public abstract String getLayerId();

    /** Identifier of the layer's tile matrix set that this map uses. */
    public abstract String getMatrixSetId();

    /** Sets names, label, hosts, sources and both tile providers for this map's id. */
    public abstract void setupProvider();

    /**
     * Id of the free preview variant of this map, which the store shows before the map is bought;
     * a map without such a variant is its own preview.
     */
    public int getPreviewMapId() {
        return mapId;
    }

    /**
     * The service of {@link #getBaseUrl()} from the WMTS map manager: the stored one when the
     * manager already knows the URL, otherwise loaded (and stored) now. {@code null} for an empty
     * URL or a service that can't be loaded.
     */
    public WmtsProvider loadProvider() {
        String url = getBaseUrl();
        if (url == null || url.isEmpty()) {
            return null;
        }
        ServiceProvider2 map = AppUtils.getSharedInstance().getMap3(url, null);
        return map instanceof WmtsProvider ? (WmtsProvider) map : null;
    }

    /**
     * The loaded service ({@link #provider}), loading it first when needed. After a failed load
     * the next try waits {@link #RETRY_DELAY_MS}, so tiles asked for meanwhile don't each reach
     * the network.
     */
    public synchronized WmtsProvider ensureProvider() {
        if (provider != null) {
            return provider;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastFailure != 0L && now - lastFailure < RETRY_DELAY_MS) {
            return null;
        }
        WmtsProvider loaded = loadProvider();
        if (loaded == null || !loaded.setActiveLayer2(getLayerId(), getMatrixSetId())) {
            lastFailure = now;
            return null;
        }
        lastFailure = 0L;
        provider = loaded;
        WmtsTileMatrixSet set = loaded.getTileMatrixSet();
        if (set != null && !set.getTileMatrices().isEmpty()) {
            // one zoom per tile matrix, from the first one at minZoom
            setMaxZoom(minZoom + set.getTileMatrices().size() - 1);
        }
        return provider;
    }

    /**
     * The request of one tile: the active tile matrix at the config's zoom, the tile's column and
     * row, the URL passed through {@link #buildUrl}. {@code null} while the service isn't loaded,
     * for a zoom outside the map's range or the matrix set, or when the service offers no way to
     * get tiles.
     */
    @Override
    public TileImageHolder createTileRequest(MapConfig config, LayerInfo layer, int tileX, int tileY, boolean forceDownload) {
        WmtsProvider wmts = ensureProvider();
        int zoom = config.zoomLevel;
        if (wmts == null || !isMapZoomAvailable(zoom)) {
            return null;
        }
        WmtsTileMatrixSet set = wmts.getTileMatrixSet();
        List<WmtsTileMatrix> matrices = set == null ? null : set.getTileMatrices();
        int index = zoom - minZoom;
        if (matrices == null || index < 0 || index >= matrices.size()) {
            return null;
        }
        TileImageHolder holder = wmts.buildTileRequest(String.valueOf(tileX), String.valueOf(tileY),
                matrices.get(index).getIdentifier());
        if (holder == null) {
            return null;
        }
        String url = buildUrl(holder.requestBuilder.build().url().toString(), tileX, tileY, zoom, forceDownload);
        if (url == null || url.isEmpty()) {
            return null;
        }
        holder.requestBuilder.url(url);
        if (forceDownload) {
            getWebProvider().applyHeaders(holder.requestBuilder);
        } else {
            getSqlProvider().applyHeaders(holder.requestBuilder);
        }
        holder.requestBuilder.addHeader("mapId", String.valueOf(mapId));
        holder.cacheEntry = layer;
        return holder;
    }
}
