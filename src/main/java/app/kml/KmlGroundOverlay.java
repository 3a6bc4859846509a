/*
 * An overlay placed on the map by geographic corners, taken either from a rotated LatLonBox or
 * from a quad of points. hasBounds tells whether it can be drawn, and the corner getters read
 * whichever source is set.
 */
package app.kml;

import websource.LocationBounds;

import app.kml.KmlParseContext;

import locus.api.objects.extra.Location;

public final class KmlGroundOverlay extends KmlOverlay {

    public LocationBounds latLonBox;

    public float[] quadCoords;

    public KmlGroundOverlay(KmlParseContext config, Placemark parent) {
        super(config, parent);
    }

    public final boolean hasBounds() {
        // With the default opaque white, color is non-zero, so this test only fails when no icon
        // is set and a parsed color came out as 0.
        if (this.icon == null && this.color == 0) {
            return false;
        }
        if (this.latLonBox == null) {
            return this.quadCoords != null;
        }
        return true;
    }

    /**
     * A LatLonBox takes precedence over quadCoords. Corner one is the south-east (lower-right)
     * corner and corner two the opposite north-west (upper-left) one.
     */
    public final Location getCornerOne() {
        // quadCoords is read as longitude, latitude pairs: indices 2 and 3 give corner one and 6
        // and 7 corner two, so the array needs at least eight values.
        LocationBounds latLng = this.latLonBox;
        float[] points = this.quadCoords;
        if (latLng != null) {
            return latLng.southEast;
        }
        if (points != null) {
            Location location = new Location();
            location.setLatitude(points[3]);
            location.setLongitude(points[2]);
            return location;
        } else {
            return null;
        }
    }

    public final Location getCornerTwo() {
        LocationBounds latLng = this.latLonBox;
        float[] points = this.quadCoords;
        if (latLng != null) {
            return latLng.northWest;
        }
        if (points != null) {
            Location location = new Location();
            location.setLatitude(points[7]);
            location.setLongitude(points[6]);
            return location;
        } else return null;
    }
}
