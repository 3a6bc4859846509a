/*
 * Holds a center point with a width and height and turns them into a GeoRect.
 */
package app.geometry;

import app.geo.GeoRect;
import app.polyline.GeoPoint;

public final class BoundingBox2 {

    public GeoPoint center;
    public double width;
    public double height;

    public final GeoRect toBounds() {
        GeoPoint point = center;
        if (point != null) {
            double lon = point.longitude;
            double halfWidth = width / 2.0d;
            double lat = point.latitude;
            double halfHeight = height / 2.0d;
            // Arguments run min longitude, max latitude, max longitude, min latitude: center lon
            // 10, lat 50 with width 2 and height 1 gives (9, 50.5, 11, 49.5).
            return new GeoRect(lon - halfWidth, lat + halfHeight, lon + halfWidth, lat - halfHeight);
        } else {
            // Without a center the box starts at the origin: width 2 and height 1 give (0, 1, 2,
            // 0).
            return new GeoRect(0.0d, height, width, 0.0d);
        }
    }
}
