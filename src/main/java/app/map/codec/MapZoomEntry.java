package app.map.codec;

import app.dispatch2.FileMap;
import app.dispatch2.MapLayer;

/**
 * Simple representation of map source including zoom level.
 * This class is used from {@link MultiFileMap} as source for zoom
 * and for request creation.
 */
public final class MapZoomEntry {

    public final FileMap mapSource;

    public final MapLayer zoomLevel;

    public MapZoomEntry(FileMap mapSource, MapLayer zl) {
        this.mapSource = mapSource;
        this.zoomLevel = zl;
    }

	@Override
	public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapZoomEntry)) {
            return false;
        }

        MapZoomEntry to = (MapZoomEntry) other;
        return (mapSource.equals(to.mapSource)) &&
                (zoomLevel == to.zoomLevel);
	}

	@Override
	public int hashCode() {
		return 31 * mapSource.hashCode() + zoomLevel.hashCode();
	}

	@Override
	public String toString() {
		return "MapSourceZoomLevel(" + "map=" + mapSource + ", zoom=" + zoomLevel + ')';
	}
}
