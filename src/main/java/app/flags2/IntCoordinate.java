/*
 * Holds an immutable pair of integer coordinates, longitude first. Two instances are equal when
 * both fields match, and the hash and string output use those same two fields.
 */
package app.flags2;

public final class IntCoordinate {

    public final int lon;
    public final int lat;

    public IntCoordinate(int lon, int lat) {
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IntCoordinate)) {
            return false;
        }
        IntCoordinate intCoordinate = (IntCoordinate) other;
        return lon == intCoordinate.lon && lat == intCoordinate.lat;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so lon 1 and lat 2 hash to 1 * 31 + 2 = 33;
        // large values wrap on int overflow.
        return (Integer.hashCode(lon) * 31) + Integer.hashCode(lat);
    }

    @Override
    public final String toString() {
        return "IlonIlat(iLon=" + lon + ", iLat=" + lat + ')';
    }
}
