package app.crs2;

/**
 * Area of validity of a coordinate reference system in WGS84 degrees: west and east longitude,
 * north and south latitude.
 */
public final class GeoBounds {
    public final double west;
    public final double north;
    public final double east;
    public final double south;

    public GeoBounds(double west, double north, double east, double south) {
        this.west = west;
        this.north = north;
        this.east = east;
        this.south = south;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GeoBounds)) return false;
        GeoBounds bounds = (GeoBounds) other;
        return Double.compare(west, bounds.west) == 0 && Double.compare(north, bounds.north) == 0
                && Double.compare(east, bounds.east) == 0 && Double.compare(south, bounds.south) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(west);
        result = result * 31 + Double.hashCode(north);
        result = result * 31 + Double.hashCode(east);
        return result * 31 + Double.hashCode(south);
    }

    @Override
    public String toString() {
        return "GeoBounds(west=" + west + ", north=" + north + ", east=" + east + ", south=" + south + ")";
    }
}
