package app.ui.helpers;

import app.mapitems.MapItemCache;

import locus.api.objects.geoData.Point;

/**
 * Shows POI database points on the map as a temporary map item. All of them go into one point
 * layer, "TEMP_DB_POI_MAP_ITEM_PERMANENT", which PoiManagerFragment counts for its clear action
 * and then removes.
 */
public final class TempMapHelper {

    /** Cache id of the layer that holds the POIs added with addPoiToTempMap. */
    public static final String ITEM_ID = "TEMP_DB_POI_MAP_ITEM_PERMANENT";

    private TempMapHelper() {
    }

    /**
     * Adds the point to the permanent POI layer; the layer is created when missing. Returns false
     * when the point has no valid location.
     */
    public static boolean addPoiToTempMap(Point point) {
        return MapItemCache.addPoint(point, ITEM_ID, false);
    }
}
