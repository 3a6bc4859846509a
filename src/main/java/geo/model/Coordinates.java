/*
 * Immutable latitude and longitude pair with value equality, used as the position that hit and
 * track points pass to GeoItem.buildPoint.
 */
package geo.model;

public final class Coordinates {

    public final double latitude;

    public final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinates)) return false;
        Coordinates that = (Coordinates) o;

        // Double.compare makes NaN equal to itself and 0.0 differ from -0.0, which matches the
        // Double.hashCode values used in hashCode below.
        if (Double.compare(latitude, that.latitude) != 0) return false;

        return Double.compare(longitude, that.longitude) == 0;
    }


    @Override
    public int hashCode() {
        int result = Double.hashCode(latitude);
        result = 31 * result + Double.hashCode(longitude);
        return result;
    }

    @Override
    public String toString() {
        return "Coordinates(" + "latitude=" + latitude
                + ", longitude=" + longitude + ")";
    }
}
