package app.polyline;

/**
 * A point to encode into a polyline: longitude, latitude (degrees) and altitude.
 */
public final class GeoPoint {
    public final double longitude;
    public final double latitude;
    public final double altitude;

    public GeoPoint(double longitude, double latitude, double altitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }
}
