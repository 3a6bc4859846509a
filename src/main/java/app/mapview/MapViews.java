package app.mapview;

import androidx.annotation.NonNull;

import app.locus.util2.LocusUtils;
import app.map.action.MapContent;

/** The main map's shared state, under the name PoiManagerFragment uses. */
public final class MapViews {

    private MapViews() {
    }

    /** The shared map content of the main map, created on first use. */
    @NonNull
    public static MapContent getMapState() {
        return LocusUtils.getMapState();
    }
}
