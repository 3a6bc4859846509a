/*
 * Pairs one Warning with the track index range it covers and prepares what the layer needs for it.
 * It creates a label point at the range's first track index. For line warnings spanning at least
 * two points, it also builds a LineString of that stretch, used for touch testing.
 */
package app.track.overlay;

import points.PointUtils;
import org.locationtech.jts.geom.LineString;
import app.track.TrackGeometryType;
import app.track.TrackRangeStats;
import app.track.Warning;
import geometry.GeometryConverter;

import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

/**
 * Map representation of a single item on the track range.
 */
public final class TrackItem {
    public final Warning geometry;
    public final Point labelPoint;
    public final TrackRangeStats indexRange;
    public final LineString path;

    public TrackItem(TrackItemsLayer layer, Warning data, TrackRangeStats range) {
        super();

        geometry = data;
        indexRange = range;

        labelPoint = PointUtils.createPoint(data, layer.map.track, range.startIndex);

        // get line geometry
        if (geometry.getGeometry() == TrackGeometryType.LINE && range.endIndex > range.startIndex) {
            // subList's end is exclusive, so +1 keeps endIndex included.
            List<Location> locations = layer.map.track.G0.subList(range.startIndex, range.endIndex + 1);
            path = GeometryConverter.toLineString2(locations);
        } else { path = null; }
    }
}
