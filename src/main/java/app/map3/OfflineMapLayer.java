/*
 * Shows a single VirtualMap. Its configs come from listTiles, scaled by the layer opacity, which
 * is multiplied by the raster scale when the basic item is enabled. loadTiles requests the map's
 * full coverage at the current config, and createTile delegates to the map. Both of these require
 * source to be set: with a non-null config, a null source fails the getClass check.
 */
package app.map3;

import app.dispatch2.MapUtils;
import app.dispatch2.VirtualMap;

import com.dradenia.locus.maps.core.MapConfig;

import app.map.action.MapContent;

import map.tile.TileRequest;

import app.store.items.ItemRegistry;

import java.util.ArrayList;
import java.util.List;

public final class OfflineMapLayer extends MapLayer {
    /**
     * Assigned from outside this class; destroy clears it and reapplies settings.
     */
    public VirtualMap source;

    public OfflineMapLayer(MapContent mapContent) {
        super(mapContent);
    }

    @Override // app.map3.MapLayer
    public final int getDefaultBufferSize() {
        return 5;
    }

    @Override // app.map3.MapLayer
    public final ArrayList getMapConfigs(boolean z) {
        float opacity;
        if (ItemRegistry.getBasicItem().isEnabled()) {
            float opacity2 = getOpacity();
            // Combined factors that multiply to exactly 1.0 leave configs unscaled; for example,
            // opacity 0.5 with raster scale 2 gives 1.0.
            opacity = MapUtils.getRasterScale() * opacity2;
        } else {
            opacity = getOpacity();
        }
        ArrayList arrayList = new ArrayList();
        VirtualMap virtualMap = this.source;
        if (virtualMap != null) {
            // The flag z is ignored, and with no source the result is an empty list.
            for (MapConfig mapConfig : (List<MapConfig>) virtualMap.listTiles()) {
                if (opacity == 1.0f) {
                    arrayList.add(mapConfig);
                } else {
                    arrayList.add(mapConfig.scaled(opacity));
                }
            }
        }
        return arrayList;
    }

    @Override // app.map3.MapLayer
    public final int getTileOffset() {
        return 0;
    }

    @Override // app.map3.MapLayer
    public final String getLayerName() {
        String manipulate;
        VirtualMap virtualMap = this.source;
        if (virtualMap != null) {
            // Returns the name of the underlying source, or "-" when the layer has no map.
            manipulate = virtualMap.source.getName();
        } else {
            manipulate = "-";
        }
        return manipulate;
    }

    @Override // app.map3.MapLayer
    public final void destroy() {
        super.destroy();
        this.source = null;
        applySettings();
    }

    @Override // app.map3.MapLayer
    public final TileRequest createTile(MapConfig mapConfig, int i, int i2, int i3) {
        mapConfig.getClass();
        VirtualMap virtualMap = this.source;
        virtualMap.getClass();
        return virtualMap.createRequest(this, mapConfig, i, i2, i3);
    }

    @Override // app.map3.MapLayer
    public final void loadTiles() {
        MapConfig mapConfig = this.mapConfig;
        if (mapConfig != null) {
            VirtualMap virtualMap = this.source;
            virtualMap.getClass();
            // The map's whole coverage is used as bounds, always with layer index 0 and id 0.
            generateRequests2(mapConfig, virtualMap.getCoverage(), mapConfig.scale, 0, 0);
        }
    }
}
