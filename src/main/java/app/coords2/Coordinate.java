/*
 * Holds a longitude/latitude pair plus a mutable altitude that starts as NaN. Equality and hashing
 * cover all three values, so assigning altitude changes what equals and hashCode return for the
 * same object.
 */
package app.coords2;

/**
 * Geographic coordinate with longitude, latitude and an altitude that is {@code NaN} until set.
 */
public final class Coordinate {

    public final double lon;
    public final double lat;
    public double altitude;

    public Coordinate(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
        altitude = Double.NaN;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinate)) return false;

        Coordinate that = (Coordinate) o;

        // Double.compare is used instead of ==, so two unset NaN altitudes count as equal, while
        // 0.0 and -0.0 count as different.
        if (Double.compare(lon, that.lon) != 0) return false;
        if (Double.compare(lat, that.lat) != 0) return false;
        return Double.compare(altitude, that.altitude) == 0;
    }

    @Override
    public final int hashCode() {
        int result;
        long temp;
        // Each double's bit pattern is folded to an int by XOR-ing its high and low halves, then
        // combined with the 31-multiplier scheme; doubleToLongBits keeps this consistent with the
        // Double.compare checks in equals.
        temp = Double.doubleToLongBits(lon);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(altitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
    @Override
    public final String toString() {
        return "Coordinate(lon=" + lon + ", lat=" + lat + ", altitude=" + altitude + ")";
    }
}
