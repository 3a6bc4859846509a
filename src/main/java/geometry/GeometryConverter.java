package geometry;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import java.util.ArrayList;
import java.util.List;
import locus.api.objects.extra.Location;
import result.Callbacks;

import org.locationtech.jts.operation.valid.TopologyValidationError;
import org.locationtech.jts.operation.valid.IsValidOp;

/**
 * Helper class for converting from standard format to geometry types.
 */
public abstract class GeometryConverter {

    /**
     * Factory instance for creating various geometries
     */
    public static final org.locationtech.jts.geom.GeometryFactory FACTORY = new org.locationtech.jts.geom.GeometryFactory();

    /**
     * Get coordinate object from given location object.
     *
     * @param location given location
     * @return coordinate object
     */
    public static final Coordinate toCoordinate(Location location) {
        // A missing altitude becomes NaN. toLocation treats NaN as "no altitude", so the two
        // convert back and forth.
        Double altitude = location.d();
        return new Coordinate(location.E0, location.Z, altitude != null ? altitude.doubleValue() : Double.NaN);
    }

    /**
     * Get location object from given coordinate.
     *
     * @param coordinate given coordinate
     * @return location object
     */
    public static final Location toLocation(Coordinate coordinate) {
        // Location takes lat before lon here, the reverse of GeoPoint.
        Location location = new Location(coordinate.y, coordinate.x);
        if (Double.isNaN(coordinate.z)) {
            return location;
        }
        location.p(coordinate.z);
        return location;
    }

    /**
     * Get array of coordinates from array of locations.
     *
     * @param list        given list of locations
     * @param addEndPoint flag if a first point of the range should be added as end
     * @param startIndex  start index to get
     * @param endIndex    end index to get
     * @return related array of coordinates
     */
    public static final Coordinate[] toCoordinateRange(List list, boolean addEndPoint, int startIndex, int endIndex) {
        // Both indices are inclusive. Breaking on i == endIndex instead of testing i <= endIndex
        // avoids overflow when endIndex is Integer.MAX_VALUE. With addEndPoint, start 0 and end 2
        // give 4 coordinates, the last equal to the first.
        ArrayList coordinates = new ArrayList();
        if (startIndex <= endIndex) {
            int i = startIndex;
            while (true) {
                coordinates.add(GeometryConverter.toCoordinate(((Location) list.get(i))));
                if (i == endIndex) {
                    break;
                }
                ++i;
            }
        }
        // The end point reads startIndex even when the range was empty.
        if (addEndPoint) {
            coordinates.add(GeometryConverter.toCoordinate(((Location) list.get(startIndex))));
        }
        return (Coordinate[]) coordinates.toArray(new Coordinate[0]);
    }

    /**
     * Get array of coordinate from array of locations.
     *
     * @param flags       default-argument mask, bit 4 disables the end point
     * @param list        given list of locations
     * @param addEndPoint flag if a first point should be added as end
     * @return related array of coordinate
     */
    public static Coordinate[] toCoordinateArray(int flags, List list, boolean addEndPoint) {
        // Bit 4 of flags forces addEndPoint off. The range covers the whole list, and an empty
        // list yields endIndex -1.
        return GeometryConverter.toCoordinateRange(list, (flags & 4) != 0 ? false : addEndPoint, 0, list.size() - 1);
    }

    /**
     * Get point geometry object from given location.
     *
     * @param location given location
     * @return point geometry object
     */
    public static final Point toPoint(Location location) {
        Coordinate coordinate = GeometryConverter.toCoordinate(location);
        return GeometryConverter.FACTORY.createPoint(coordinate);
    }

    /**
     * Get line string geometry object from given list of locations.
     *
     * @param list given list of locations
     * @return line string geometry object
     */
    public static final LineString toLineString2(List list) {
        if (list.size() < 2) {
            // The exception is never thrown; it only carries the caller's stack into the warning.
            Exception ex2 = new Exception();
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger current = Logger.a;
                ILogger logger = current == null ? LoggerDefault.a : current;
                String tag = Logger.a(category, null);
                int size = list.size();
                logger.c(tag, "toLineString(" + list + ", false), not enough points for LineString, count:" + size,
                        ex2);
            }
            return null;
        }
        // Flags 3 leave bit 4 clear, so the requested false applies and the line stays open.
        Coordinate[] coordinates = GeometryConverter.toCoordinateArray(3, list, false);
        return GeometryConverter.FACTORY.createLineString(coordinates);
    }

    /**
     * Get polygon geometry object from given list of locations.
     *
     * @param list given list of locations
     * @return polygon geometry object
     */
    public static final Polygon toPolygon2(List list) {
        ILogger defaultLogger = LoggerDefault.a;
        // At least 3 locations are needed. The ring is closed by repeating the first, so 3
        // locations give 4 coordinates. Factory exceptions are logged and give null.
        if (list.size() >= 3) {
            try {
                Coordinate[] coordinates = GeometryConverter.toCoordinateArray(3, list, true);
                return GeometryConverter.FACTORY.createPolygon(coordinates);
            } catch (Exception e) {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 6) {
                    ILogger current = Logger.a;
                    (current != null ? current : defaultLogger)
                            .error(Logger.buildTag(category, null), "toPolygon(" + list + ")", e);
                }

                return null;
            }
        }
        Exception ex = new Exception();
        LogCategory category = LogCategory.f;
        if (category.b.a <= 5) {
            ILogger current = Logger.a;
            ILogger logger = current != null ? current : defaultLogger;
            String tag = Logger.a(category, null);
            int size = list.size();
            logger.c(tag, "toPolygon(" + list + "), not enough points for Polygon, count:" + size, ex);
        }

        return null;
    }

    /**
     * Null and empty geometries fail with a message. A geometry rejected by validatePath fails
     * with Callbacks((byte) 0). Valid input gives success with an empty message.
     */
    public static Callbacks validate3(Geometry boundingBox3) {
        ILogger defaultLogger = LoggerDefault.a;
        if (boundingBox3 == null) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger current = Logger.a;
                (current != null ? current : defaultLogger)
                        .c(Logger.a(category, null), "validate(null), null geometry", null);
            }

            return new Callbacks(false, "'Null' geometry");
        }
        if (boundingBox3.getNumPoints() == 0) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger current = Logger.a;
                (current != null ? current : defaultLogger)
                        .c(Logger.a(category, null), "validate(" + boundingBox3 + ", true), no points", null);
            }

            return new Callbacks(false, "No points");
        }
        IsValidOp validator = new IsValidOp(boundingBox3);
        if (!validator.isValid()) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger current = Logger.a;
                ILogger logger = current != null ? current : defaultLogger;
                String tag = Logger.a(category, null);
                validator.isValid();
                TopologyValidationError verror = validator.getValidationError();
                logger.c(tag, "validate(" + boundingBox3 + ", true), invalid geometry, err:" + verror, null);
            }

            validator.isValid();
            return new Callbacks((byte) 0);
        } else {
            return new Callbacks(true, "");
        }
    }

}
