package geometry;

import locus.api.objects.extra.Location;
import org.locationtech.jts.geom.Coordinate;

/**
 * Geodetic helpers on the sphere (mean earth radius): distances, bearings, destination points,
 * interpolation, validity checks of positions and ids derived from a position and a name.
 *
 * Coordinates are in degrees; as in the geometry classes, an x is a longitude and a y a latitude,
 * so the plain-number variants take the longitude first. Distances are in metres, bearings in
 * degrees clockwise from north.
 */
public final class LocationUtils {

    /** Mean earth radius [m]. */
    public static final double EARTH_RADIUS = 6371008.8;

    private LocationUtils() {
    }

    // ------------------------------------------------------------------
    // validity
    // ------------------------------------------------------------------

    /**
     * A location is valid when it exists, its latitude lies in -90..90 and its longitude in
     * -180..180, both are numbers, and it is not the 0,0 point that stands for "no position".
     */
    public static boolean isValid(Location loc) {
        return loc != null && isValid(loc.Z, loc.E0);
    }

    /** Same check as {@link #isValid(Location)} on a latitude and a longitude. */
    public static boolean isValid(double lat, double lon) {
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return false;
        }
        if (lat < -90.0 || lat > 90.0 || lon < -180.0 || lon > 180.0) {
            return false;
        }
        return lat != 0.0 || lon != 0.0;
    }

    public static boolean isValidLocation(Location loc) {
        return isValid(loc);
    }

    public static boolean isLocationValid(Location loc) {
        return isValid(loc);
    }

    public static boolean isLatLonValid(Location loc) {
        return isValid(loc);
    }

    /** A real position: valid, and not an empty placeholder. */
    public static boolean isReal(Location loc) {
        return isValid(loc);
    }

    // ------------------------------------------------------------------
    // distance
    // ------------------------------------------------------------------

    /** Great-circle (haversine) distance between two latitude/longitude pairs [m]. */
    private static double haversine(double lat1Deg, double lon1Deg, double lat2Deg, double lon2Deg) {
        double lat1 = Math.toRadians(lat1Deg);
        double lat2 = Math.toRadians(lat2Deg);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(lon2Deg - lon1Deg);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Distance between two locations [m]. */
    public static double distance(Location from, Location to) {
        return haversine(from.Z, from.E0, to.Z, to.E0);
    }

    /** Distance between two points given as longitude/latitude (x/y) pairs [m]. */
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        return haversine(lat1, lon1, lat2, lon2);
    }

    public static double distanceBetween(Location from, Location to) {
        return distance(from, to);
    }

    public static double distanceBetweenLocations(Location from, Location to) {
        return distance(from, to);
    }

    public static double computeDistance(Location from, Location to) {
        return distance(from, to);
    }

    /** Distance between two points given as longitude/latitude (x/y) pairs [m]. */
    public static double computeDistance(double lon1, double lat1, double lon2, double lat2) {
        return distance(lon1, lat1, lon2, lat2);
    }

    public static double getDistance(Location from, Location to) {
        return distance(from, to);
    }

    /** Distance from a location to the given latitude and longitude [m]. */
    public static double getDistance(Location from, double lat, double lon) {
        return haversine(from.Z, from.E0, lat, lon);
    }

    /** Distance from a location to the given latitude and longitude [m]. */
    public static double distanceToCoordinates(Location from, double lat, double lon) {
        return getDistance(from, lat, lon);
    }

    public static double distanceTo(Location from, Location to) {
        return distance(from, to);
    }

    // ------------------------------------------------------------------
    // bearing
    // ------------------------------------------------------------------

    /** Initial bearing of the great circle from one location to another [deg, 0..360). */
    public static double bearing(Location from, Location to) {
        double lat1 = Math.toRadians(from.Z);
        double lat2 = Math.toRadians(to.Z);
        double dLon = Math.toRadians(to.E0 - from.E0);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double deg = Math.toDegrees(Math.atan2(y, x));
        return (deg + 360.0) % 360.0;
    }

    public static double azimuth(Location from, Location to) {
        return bearing(from, to);
    }

    public static double bearingTo(Location from, Location to) {
        return bearing(from, to);
    }

    public static double getBearing(Location from, Location to) {
        return bearing(from, to);
    }

    public static double computeBearing(Location from, Location to) {
        return bearing(from, to);
    }

    public static double bearingBetween(Location from, Location to) {
        return bearing(from, to);
    }

    // ------------------------------------------------------------------
    // destination
    // ------------------------------------------------------------------

    /**
     * The point reached from lon/lat after distance metres along the given azimuth, on the
     * great circle. With normalize the longitude is brought back into -180..180. Returns null
     * when an input is not a number.
     */
    public static Coordinate destinationPoint(double lon, double lat, double distance, double azimuth,
            boolean normalize) {
        if (Double.isNaN(lon) || Double.isNaN(lat) || Double.isNaN(distance) || Double.isNaN(azimuth)) {
            return null;
        }
        double delta = distance / EARTH_RADIUS;
        double theta = Math.toRadians(azimuth);
        double phi1 = Math.toRadians(lat);
        double lambda1 = Math.toRadians(lon);
        double sinPhi2 = Math.sin(phi1) * Math.cos(delta) + Math.cos(phi1) * Math.sin(delta) * Math.cos(theta);
        double phi2 = Math.asin(Math.max(-1.0, Math.min(1.0, sinPhi2)));
        double lambda2 = lambda1 + Math.atan2(Math.sin(theta) * Math.sin(delta) * Math.cos(phi1),
                Math.cos(delta) - Math.sin(phi1) * sinPhi2);
        double lon2 = Math.toDegrees(lambda2);
        if (normalize) {
            lon2 = ((lon2 + 540.0) % 360.0) - 180.0;
        }
        return new Coordinate(lon2, Math.toDegrees(phi2));
    }

    public static Coordinate computeDestination(double lon, double lat, double distance, double azimuth,
            boolean normalize) {
        return destinationPoint(lon, lat, distance, azimuth, normalize);
    }

    public static Coordinate computeOffset(double lon, double lat, double distance, double azimuth,
            boolean normalize) {
        return destinationPoint(lon, lat, distance, azimuth, normalize);
    }

    public static Coordinate offsetPoint(double lon, double lat, double distance, double azimuth,
            boolean normalize) {
        return destinationPoint(lon, lat, distance, azimuth, normalize);
    }

    public static Coordinate computeLocation(double lon, double lat, double distance, double azimuth,
            boolean normalize) {
        return destinationPoint(lon, lat, distance, azimuth, normalize);
    }

    /** A new location at the coordinate (x = longitude, y = latitude). */
    public static Location toLocation(Coordinate coordinate) {
        return new Location(coordinate.y, coordinate.x);
    }

    // ------------------------------------------------------------------
    // interpolation
    // ------------------------------------------------------------------

    /**
     * The location at ratio (0 = from, 1 = to) of the way between two locations: latitude,
     * longitude, time and altitude (when both have one) are interpolated linearly.
     */
    public static Location interpolate(Location from, Location to, double ratio) {
        Location result = new Location(from);
        interpolate(from, to, result, ratio);
        return result;
    }

    /** Sets target to the location at ratio of the way between from and to. */
    public static void interpolate(Location from, Location to, Location target, double ratio) {
        target.Z = from.Z + (to.Z - from.Z) * ratio;
        target.E0 = from.E0 + (to.E0 - from.E0) * ratio;
        target.Y = from.Y + (long) ((to.Y - from.Y) * ratio);
        if (from.hasAltitude() && to.hasAltitude()) {
            double a1 = from.getAltitude();
            double a2 = to.getAltitude();
            target.setAltitude(a1 + (a2 - a1) * ratio);
        }
    }

    public static Location interpolateLocation(Location from, Location to, double ratio) {
        return interpolate(from, to, ratio);
    }

    // ------------------------------------------------------------------
    // ids
    // ------------------------------------------------------------------

    /**
     * A stable, non-negative id for an item at lat/lon with the given name: the coordinates
     * truncated to 4 decimal places (about 10 m) and the name, hashed (64-bit FNV-1a). The same
     * place and name always give the same id, so an item imported twice is recognised.
     */
    public static long generateId(double lat, double lon, String name) {
        String key = (long) (lat * 10000.0) + "|" + (long) (lon * 10000.0) + "|" + (name == null ? "" : name);
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < key.length(); i++) {
            hash ^= key.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash & Long.MAX_VALUE;
    }

    public static long computeId(double lat, double lon, String name) {
        return generateId(lat, lon, name);
    }

    public static long computeHash(double lat, double lon, String name) {
        return generateId(lat, lon, name);
    }

    public static long pointId(double lat, double lon, String name) {
        return generateId(lat, lon, name);
    }

    public static long shift(double lat, double lon, String name) {
        return generateId(lat, lon, name);
    }

    public static long shiftLocation(double lat, double lon, String isHp) {
        return generateId(lat, lon, isHp);
    }
}
