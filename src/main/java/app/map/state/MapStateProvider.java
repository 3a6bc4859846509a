package app.map.state;

import androidx.annotation.NonNull;

import app.locus.util2.LocusUtils;
import app.map.action.MapContent;

/** The app's shared map state, for callers that only need the map content. */
public final class MapStateProvider {

    private MapStateProvider() {
    }

    /** The shared map content of the main map, created on first use. */
    @NonNull
    public static MapContent getMapState() {
        return LocusUtils.getMapState();
    }
}
