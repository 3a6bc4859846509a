package app.schedule;

/**
 * An immutable longitude and latitude pair with value equality.
 */
public final class GeoPoint {
    public final double lon;
    public final double lat;

    public GeoPoint(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GeoPoint)) {
            return false;
        }
        GeoPoint point = (GeoPoint) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode, so equals and hashCode agree.
        if (Double.compare(this.lon, point.lon) != 0) {
            return false;
        }
        return Double.compare(this.lat, point.lat) == 0;
    }

    public int hashCode() {
        return Double.hashCode(this.lat) + (Double.hashCode(this.lon) * 31);
    }

    public String toString() {
        return "Point(lon=" + this.lon + ", lat=" + this.lat + ")";
    }
}
