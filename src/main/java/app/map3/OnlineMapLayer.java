/*
 * Draws tiles from an online provider. getMapConfigs builds one config per provider zoom step,
 * scaled by opacity times provider density, and caches the list in cachedItems. loadTiles requests
 * tiles for the current config, using bounds taken from the provider for that zoom level.
 * createTile wraps the x and y indices through the provider and attaches the provider's sources
 * for that tile to a new TileRequest.
 */
package app.map3;

import com.dradenia.locus.maps.core.MapConfig;

import app.map.action.MapContent;

import map.tile.TileRequest;

import pointer.PointerUtils;

import java.util.ArrayList;

public final class OnlineMapLayer extends MapLayer {
    /**
     * Holds the list built by the last getMapConfigs call; it stays null until that first call.
     */
    public ArrayList cachedItems;
    public final app.map.layers.OnlineMapLayer provider;

    public OnlineMapLayer(MapContent mapContent, app.map.layers.OnlineMapLayer onlineMapLayer) {
        super(mapContent);
        mapContent.getClass();
        onlineMapLayer.getClass();
        this.provider = onlineMapLayer;
    }

    @Override // app.map3.MapLayer
    public final int getDefaultBufferSize() {
        // The buffer size follows the effective thread limit of the provider's SQL provider.
        return this.provider.getSqlProvider().effectiveLimitThreads();
    }

    @Override // app.map3.MapLayer
    public final ArrayList getMapConfigs(boolean z) {
        ArrayList arrayList;
        ArrayList cachedItems = this.cachedItems;
        if (cachedItems != null) {
            // Passing true bypasses the cache, which then forces a rebuild. Otherwise a copy of
            // the cached list is returned, so callers cannot change the cache.
            if (z) {
                cachedItems = null;
            }
            if (cachedItems != null) {
                return new ArrayList(this.cachedItems);
            }
        }
        ArrayList arrayList3 = new ArrayList();
        float opacity = getOpacity();
        app.map.layers.OnlineMapLayer onlineMapLayer = this.provider;
        int[] zoomSteps = onlineMapLayer.getZoomSteps();
        int length = zoomSteps.length;
        int i2 = 0;
        while (i2 < length) {
            int i3 = zoomSteps[i2];
            // Zoom steps whose opacity times density is exactly 1.0 keep the provider config as
            // is; for example, 0.5 times 2 gives 1.0. Other steps are passed through
            // scaled(density).
            float density = opacity * onlineMapLayer.getDensity();
            if (density == 1.0f) {
                arrayList = arrayList3;
                arrayList.add(onlineMapLayer.getConfigForZoom(i3));
            } else {
                arrayList = arrayList3;
                arrayList.add(onlineMapLayer.getConfigForZoom(i3).scaled(density));
            }
            i2++;
            arrayList3 = arrayList;
        }
        ArrayList arrayList4 = arrayList3;
        // On a rebuild the new list becomes the cache and is returned itself rather than as a
        // copy.
        this.cachedItems = arrayList4;
        return arrayList4;
    }

    @Override // app.map3.MapLayer
    public final String getLayerName() {
        app.map.layers.OnlineMapLayer onlineMapLayer = this.provider;
        return PointerUtils.concat4(onlineMapLayer.name, " (", onlineMapLayer.variant, ")");
    }

    @Override // app.map3.MapLayer
    public final boolean isWrapping() {
        // Whether tiles wrap is decided entirely by the provider.
        return this.provider.isWrapEnabled();
    }

    @Override // app.map3.MapLayer
    public final void loadTiles() {
        MapConfig mapConfig = this.mapConfig;
        if (mapConfig != null) {
            // Nothing is requested until mapConfig is set.
            generateRequests2(mapConfig, this.provider.getParsedKey(mapConfig.zoomLevel), mapConfig.scale, 0, 0);
        }
    }

    @Override
    public final String toString() {
        return "MapLayerOnline [provider: " + this.provider + "]";
    }

    @Override // app.map3.MapLayer
    public final TileRequest createTile(MapConfig mapConfig, int i, int i2, int i3) {
        mapConfig.getClass();
        // Both indices are wrapped for the config's zoom level, and the wrapped values are used
        // for both the source lookup and the request.
        int wrapTileIndex = this.provider.wrapTileIndex(i, mapConfig.zoomLevel);
        int wrapTileIndex2 = this.provider.wrapTileIndex(i2, mapConfig.zoomLevel);
        ArrayList arrayList = new ArrayList();
        // The provider fills the list with its sources for this tile, and setSources then attaches
        // that list to the request together with the provider.
        this.provider.addTileRequests(mapConfig, arrayList, wrapTileIndex, wrapTileIndex2, false);
        TileRequest tileRequest = new TileRequest(this, "", mapConfig, wrapTileIndex, wrapTileIndex2, mapConfig.zoomLevel);
        tileRequest.setSources(arrayList, this.provider);
        return tileRequest;
    }
}
