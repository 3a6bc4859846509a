package layers;

import app.mapitems.MapItemCache;
import app.overlay.PointLayer;

/**
 * Access to the map layer of the waypoints received from an APRS device ("TEMP_APRS_WAYPOINTS"
 * in the temporary map items, also read by the nearest-points screens).
 */
public final class ConfigFactory {

    /** Id of the APRS waypoints layer in MapItemCache. */
    public static final String APRS_WAYPOINTS_ID = "TEMP_APRS_WAYPOINTS";

    private ConfigFactory() {
    }

    /**
     * Returns the APRS waypoints layer. When there is none yet, create makes an empty one (a
     * temporary point layer, built as MapItemCache.addPoint builds one) and registers it;
     * otherwise null is returned.
     */
    public static PointLayer getPointLayer(boolean create) {
        PointLayer layer = (PointLayer) MapItemCache.getItem(APRS_WAYPOINTS_ID, false);
        if (layer == null && create) {
            layer = new PointLayer((Object) null);
            layer.setPriority(18);
            MapItemCache.addItem(APRS_WAYPOINTS_ID, layer);
        }
        return layer;
    }
}
