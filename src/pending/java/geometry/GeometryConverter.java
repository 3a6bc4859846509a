package geometry;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import geom.BoundingBox3;
import geom.GeoBounds;
import geom.GeoPoint;
import geom.LineString2;
import geom.MapCoordinateSpace;
import java.util.ArrayList;
import java.util.List;
import locus.api.objects.extra.Location;
import result.Callbacks;
import textutil.StringUtils;
import validation.ValidationError;
import app.camera7.ResultHandler;

/**
 * Helper class for converting from standard format to geometry types.
 */
public abstract class GeometryConverter {

    /**
     * Factory instance for creating various geometries
     */
    public static final ek0.a0_2 FACTORY = new ek0.a0_2(6);

    /**
     * Get coordinate object from given location object.
     *
     * @param location given location
     * @return coordinate object
     */
    public static final GeoPoint toCoordinate(Location location) {
        // A missing altitude becomes NaN. toLocation treats NaN as "no altitude", so the two
        // convert back and forth.
        Double altitude = location.d();
        return new GeoPoint(location.E0, location.Z, altitude != null ? altitude.doubleValue() : Double.NaN);
    }

    /**
     * Get location object from given coordinate.
     *
     * @param coordinate given coordinate
     * @return location object
     */
    public static final Location toLocation(GeoPoint coordinate) {
        // Location takes lat before lon here, the reverse of GeoPoint.
        Location location = new Location(coordinate.lat, coordinate.lon);
        if (Double.isNaN(coordinate.alt)) {
            return location;
        }
        location.p(coordinate.alt);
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
    public static final GeoPoint[] toCoordinateRange(List list, boolean addEndPoint, int startIndex, int endIndex) {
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
        return (GeoPoint[]) coordinates.toArray(new GeoPoint[0]);
    }

    /**
     * Get array of coordinate from array of locations.
     *
     * @param flags       default-argument mask, bit 4 disables the end point
     * @param list        given list of locations
     * @param addEndPoint flag if a first point should be added as end
     * @return related array of coordinate
     */
    public static GeoPoint[] toCoordinateArray(int flags, List list, boolean addEndPoint) {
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
    public static final MapCoordinateSpace toPoint(Location location) {
        GeoPoint coordinate = GeometryConverter.toCoordinate(location);
        return GeometryConverter.FACTORY.x(coordinate);
    }

    /**
     * Get line string geometry object from given list of locations.
     *
     * @param list given list of locations
     * @return line string geometry object
     */
    public static final LineString2 toLineString2(List list) {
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
        GeoPoint[] coordinates = GeometryConverter.toCoordinateArray(3, list, false);
        return GeometryConverter.FACTORY.s(coordinates);
    }

    /**
     * Get polygon geometry object from given list of locations.
     *
     * @param list given list of locations
     * @return polygon geometry object
     */
    public static final GeoBounds toPolygon2(List list) {
        ILogger defaultLogger = LoggerDefault.a;
        // At least 3 locations are needed. The ring is closed by repeating the first, so 3
        // locations give 4 coordinates. Factory exceptions are logged and give null.
        if (list.size() >= 3) {
            try {
                GeoPoint[] coordinates = GeometryConverter.toCoordinateArray(3, list, true);
                return GeometryConverter.FACTORY.y(coordinates);
            } catch (Exception e) {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 6) {
                    ILogger current = Logger.a;
                    (current != null ? current : defaultLogger)
                            .d(Logger.a(category, null), StringUtils.wrap("toPolygon(", ")", list), e);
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
    public static Callbacks validate3(BoundingBox3 boundingBox3) {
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
        if (boundingBox3.numPoints() == 0) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger current = Logger.a;
                (current != null ? current : defaultLogger)
                        .c(Logger.a(category, null), "validate(" + boundingBox3 + ", true), no points", null);
            }

            return new Callbacks(false, "No points");
        }
        ResultHandler validator = new ResultHandler(boundingBox3);
        if (!validator.validatePath(boundingBox3)) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger current = Logger.a;
                ILogger logger = current != null ? current : defaultLogger;
                String tag = Logger.a(category, null);
                validator.validatePath(boundingBox3);
                ValidationError verror = (ValidationError) validator.validationError;
                logger.c(tag, "validate(" + boundingBox3 + ", true), invalid geometry, err:" + verror, null);
            }

            validator.validatePath(boundingBox3);
            return new Callbacks((byte) 0);
        } else {
            return new Callbacks(true, "");
        }
    }

}
