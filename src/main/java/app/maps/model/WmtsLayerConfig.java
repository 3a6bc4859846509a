/*
 * Settings of one WMTS layer: scale, tile size, a timestamp range, name and map config, built
 * around a fixed tile matrix set and a center that starts at (0.0, 0.0).
 */
package app.maps.model;

import com.dradenia.locus.maps.core.MapConfig;
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrixSet;

public final class WmtsLayerConfig {
    public double scale;
    public int tileWidth;
    public int tileHeight;
    public long minTimestamp;
    public long maxTimestamp;
    public String name;
    public MapConfig mapConfig;
    public final WmtsTileMatrixSet tileMatrixSet;
    public final app.schedule.GeoPoint center;

    /**
     * True only when name has text and scale, both tile sizes and both timestamps are non-zero; a
     * freshly built object fails because scale starts at 0.0.
     */
    public final boolean isComplete() {
        return app.connectivity.StringUtils.hasText(name) && scale != 0.0 && tileWidth != 0 && tileHeight != 0 && minTimestamp != 0 && maxTimestamp != 0;
    }

    public WmtsLayerConfig(WmtsTileMatrixSet tileMatrixSet) {
        this.tileMatrixSet = tileMatrixSet;
        name = "";
        center = new app.schedule.GeoPoint(0.0, 0.0);
    }
}
