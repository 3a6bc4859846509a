/*
 * Mutable value pairing a projected position with a geographic one, with equality and hashing over
 * all four coordinates.
 */
package map.geo;

/**
 * Calibration point that pairs a projected coordinate (x, y) with a geographic one (lon, lat).
 */
public final class CalibrationPoint {

    /**
     * Projection X.
     */
    public double x;

    /**
     * Projection Y.
     */
    public double y;

    /**
     * Geographic longitude.
     */
    public double lon;

    /**
     * Geographic latitude.
     */
    public double lat;

    /**
     * Every coordinate starts at zero.
     */
    public CalibrationPoint() {
        this(0, 0, 0, 0);
    }

    /**
     * Arguments are taken in x, y, lon, lat order.
     */
    public CalibrationPoint(double _x, double _y, double _lon, double _lat) {
        x = _x;
        y = _y;
        lon = _lon;
        lat = _lat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalibrationPoint)) {
            return false;
        }
        CalibrationPoint other = (CalibrationPoint) obj;
        // Double.compare rather than == makes NaN equal to NaN and 0.0 differ from -0.0, which
        // keeps equals consistent with Double.hashCode below; changing a field after the point is
        // put in a hash set changes its hash.
        if (Double.compare(x, other.x) != 0) return false;
        if (Double.compare(y, other.y) != 0) return false;
        if (Double.compare(lon, other.lon) != 0) return false;
        return Double.compare(lat, other.lat) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(x);
        result = 31 * result + Double.hashCode(y);
        result = 31 * result + Double.hashCode(lon);
        result = 31 * result + Double.hashCode(lat);
        return result;
    }

    @Override
    public final String toString() {
        return "CalibrationPoint(x=" + x + ", y=" + y + ", lon=" + lon + ", lat=" + lat + ")";
    }
}
