/*
 * Converts between JTS geometries, app data objects and the WKT/WKB text and binary forms, and
 * derives buffers, rectangles and circles from distances in metres or degrees. Metres become
 * degrees of latitude by dividing by a fixed factor, and degrees of longitude through
 * lonDegreeLength. toGeometry2 turns locations, points, tracks, rectangles and coordinate arrays
 * into geometries through GeometryConverter, whose shared FACTORY also builds the rectangles here.
 * canIntersect is a cheap pre-check that intersects runs before any exact test. Problems are
 * logged and mostly answered with null or the unchanged input, while toGeometry2 throws for
 * unsupported data.
 */
package geometry;

import org.locationtech.jts.operation.buffer.BufferOp;
import kotlin.collections.CollectionsKt;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import org.locationtech.jts.operation.buffer.BufferParameters;
import org.locationtech.jts.algorithm.locate.SimplePointInAreaLocator;
import org.locationtech.jts.operation.distance.DistanceOp;
import org.locationtech.jts.io.WKTWriter;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.GeometryCollection;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.EnumSet;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import app.connectivity.StringUtils;
import pointer.PointerUtils;
import org.locationtech.jts.geom.impl.CoordinateArraySequenceFactory;
import app.geo.GeoRect;
import android.graphics.RectF;
import app.layout.compose.ErrorReporter;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.util.GeometricShapeFactory;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.OutputStreamOutStream;
import org.locationtech.jts.io.Ordinate;

/**
 * Static helpers for buffering, coordinate checks, intersection tests and WKT/WKB conversion, all
 * working on Geometry geometries in degrees.
 */
public final class GeometryUtils {

    // STATIC //

    public static final GeometryUtils INSTANCE = new GeometryUtils();

    /**
     * Shared zero-length array that callers can reuse instead of allocating a new empty int array.
     */
    public static final int[] EMPTY_INTS = new int[0];

    /**
     * One static reader shared by every fromWkb call, which is why fromWkb locks around it.
     */
    public static final WKBReader wkbReader = new WKBReader();

    /**
     * Without wideCheck, both ordinates must match exactly. With it, the points must be within
     * 0.00001 on each axis and LocationUtils.distance must also be below 1.0.
     */
    public static boolean isEqualPoint(double x1, double y1, double x2, double y2,
                                       boolean wideCheck) {
        if (!wideCheck) {
            boolean y1Equals = y1 == y2;
            return y1Equals && x1 == x2;
        }
        // A NaN ordinate gives a NaN difference, so neither comparison is true; the distance test
        // then decides the result.
        double mDiffY = Math.abs(y1 - y2);
        double mDiffX = Math.abs(x1 - x2);
        if (mDiffY > 0.00001
                || mDiffX > 0.00001
                || !(LocationUtils.distance(x1, y1, x2, y2) < 1.0)) {
            return false;
        }
        return true;
    }

    /**
     * Buffers by a distance given directly in coordinate degrees and picks JTS cap and join styles
     * by point count. An empty geometry is logged and returned as given.
     */
    public static Geometry bufferByAngle(Geometry geometry, double distance,
                                             boolean alternateStyle) {
        if (geometry.getNumPoints() == 0) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .c(Logger.a(category, null),
                        "bufferGeometryByAngle(" + geometry + ", " + distance + ", "
                                + alternateStyle + "), invalid geometry", null);
            }

            return geometry;
        } else if (geometry.getNumPoints() == 1) {
            // A single point gets a square end cap (3) and round joins (1), so the buffer is a
            // square around the point rather than a circle.
            BufferParameters options = new BufferParameters();
            options.setEndCapStyle(3);
            options.setJoinStyle(1);
            return new BufferOp(geometry, options).getResultGeometry(distance);
        } else {
            BufferParameters options;
            // For two or more points, the alternate style uses round caps (1) with mitre joins
            // (2). The default uses flat caps (2) with round joins (1), so a line's buffer stops
            // square at its ends.
            if (alternateStyle) {
                options = new BufferParameters();
                options.setEndCapStyle(1);
                options.setJoinStyle(2);
            } else {
                options = new BufferParameters();
                options.setEndCapStyle(2);
                options.setJoinStyle(1);
            }
            return new BufferOp(geometry, options).getResultGeometry(distance);
        }
    }

    public static Geometry bufferByMeters(Geometry geometry, double distance,
                                              boolean alternateStyle) {
        // The divisor equals lonDegreeLength(0), so metres become degrees of latitude. For
        // example, 1000 m gives about 0.008993 degrees, applied to both axes.
        return bufferByAngle(geometry, distance / 111194.92664455873D, alternateStyle);
    }

    /**
     * Grows or shrinks a geometry relative to its bounding box. A percent of 100 gives a zero
     * distance, below 100 a negative one, and zero or less is rejected with null.
     */
    public static Geometry bufferByPercent(Geometry geometry, double percent) {
        ILogger defaultLogger = LoggerDefault.a;
        if (percent <= 0.0D) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger current = Logger.a;
                ILogger logger = current != null ? current : defaultLogger;
                String tag = Logger.a(category, null);
                logger.warn(tag, new StringBuilder("bufferGeometryByPercent(").append(geometry)
                                .append(", ").append(percent)
                        .append(", true), invalid percents value").toString(), null);
            }

            return null;
        } else {
            // A JTS envelope polygon lists its corners from the minimum corner, so index 0 holds
            // the minimum x and y and index 2 holds the maximum x and y.
            Geometry envelope = geometry.getEnvelope();
            if (envelope instanceof Polygon) {
                Coordinate[] coordinates = ((Polygon) envelope).getCoordinates();
                // The distance is (percent - 100) percent of the mean of the box width and height.
                // For example, a 2 by 4 degree box at 120 percent gives 0.2 * 3 = 0.6 degrees, and
                // the float cast rounds the mean first.
                double sizeX = coordinates[2].x - coordinates[0].x;
                return bufferByAngle(geometry,
                        (percent - 100.0D) * (float) ((coordinates[2].y - coordinates[0].y + sizeX) / 2.0D)
                                / 100.0D, true);
            } else {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 3) {
                    ILogger current = Logger.a;
                    ILogger logger = current != null ? current : defaultLogger;
                    String tag = Logger.a(category, null);
                    logger.debug(tag, new StringBuilder("bufferGeometryByPercent(").append(geometry)
                                    .append(", ").append(percent)
                            .append(", true), unable to buffer current geometry").toString(), null);
                }

                // A boundary that is not a Polygon is returned as given, not buffered.
                return geometry;
            }
        }
    }

    /**
     * Returns an axis-aligned rectangle centred on the position rather than a circle. Its width
     * and height are the radius converted to degrees, and an IllegalArgumentException from the
     * shape builder is logged and gives null.
     */
    public static Polygon bufferLocation2(double lon, double lat,
                                            double radius) {
        try {
            // prepare filter geometry
            double degreesX = radius / lonDegreeLength(lat);
            // A separate factory is used here instead of GeometryConverter.FACTORY; both are
            // default-constructed.
            GeometryFactory factory = new GeometryFactory();
            GeometricShapeFactory builder = new GeometricShapeFactory(factory);
            builder.setCentre(new Coordinate(lon, lat));
            // Longitude degrees shrink with latitude, so the width is scaled by lonDegreeLength.
            // At latitude 60 that is about 55597 m per degree, so a radius of 1000 gives a width
            // of about 0.01799 degrees.
            builder.setWidth(degreesX);
            // The height uses the fixed metres-per-degree factor, so 1000 gives about 0.008993
            // degrees at any latitude.
            builder.setHeight(radius / 111194.92664455873D);
            // Four points are enough for createRectangle to place one per corner.
            builder.setNumPoints(4);
            return builder.createRectangle();
        } catch (IllegalArgumentException e) {
            // catch corrupted inputs
            LogCategory category = LogCategory.f;
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .d(Logger.a(category, null),
                        new StringBuilder("bufferLocation(").append(lon).append(", ").append(lat)
                                .append(", ").append(radius).append(")").toString(), e);
            }

            return null;
        }
    }

    public static Coordinate[] createCirclePoints(Coordinate center, double radius,
                                                int pointCount, int precision) {
        // The point count is min(max(radius truncated, 100), requested count), or 2500 in place of
        // the requested count when bit 4 of precision is set. For example, radius 50 with 36
        // points gives 36, and radius 500 with bit 4 gives 500.
        pointCount = Math.min((radius > 100) ? (int) radius : 100, (precision & 4) != 0 ? 2500 : pointCount);

        // prepare some local variables
        double lon1 = center.x;
        double lat1 = center.y;
        // With 36 points the step is 10 degrees, so bearings run 0, 10, ... 350 and 360 is never
        // repeated.
        double angleStep = 360.0 / pointCount;
        ArrayList<Coordinate> list = new ArrayList<Coordinate>();

        // create points
        for (int i = 0; i < pointCount; i++) {
            // create new GeoPoint and try to add it
            double angle = i * angleStep;
            // Null results are skipped, so the ring can have fewer points than requested, but it
            // needs at least one.
            Coordinate gp = LocationUtils.destinationPoint(lon1, lat1, radius, angle, false);
            if (gp != null) {
                list.add(gp);
            }
        }

        // Copying the first point to the end closes the ring, so the array holds one more entry
        // than the points added.
        list.add(CollectionsKt.first(list).copy());

        // create array
        return list.toArray(new Coordinate[0]);
    }

    /**
     * Metres along one degree of longitude at the given latitude. sin(90 - latitude) equals
     * cos(latitude), so latitude 0 gives about 111194.93 and latitude 60 gives half that.
     */
    public static double lonDegreeLength(double latitude) {
        double radLat = 90.0 - latitude;

        // 57.29577951308232 converts degrees to radians and 6.283185307179586 is 2π; the product
        // is then split across 360 degrees.
        return Math.sin(radLat / 57.29577951308232) * 6371.0 * 6.283185307179586 * 1000.0 / 360.0;
    }

    /**
     * Bounds are inclusive, so exactly ±180 longitude and ±90 latitude pass. NaN fails none of the
     * comparisons and is accepted here.
     */
    public static boolean isValidCoordinate(double lon, double lat) {
        if (lon < -180
                || lon > 180
                || lat > 90
                || lat < -90) {
            return false;
        }

        return true;
    }

    /** Same as {@link #isValidPosition(Double, Double, boolean)}. */
    public static boolean isValidCoordinates(Double lon, Double lat, boolean checkLimits) {
        return isValidPosition(lon, lat, checkLimits);
    }

    public static boolean isValidPosition(Double lon, Double lat, boolean checkLimits) {
        // Both values must be present and pass StringUtils.isValidNumber. A position where both
        // values lie within 0.00001 of zero is rejected as unset, so (0.000001, 0.000002) fails
        // while (0, 45) passes.
        if (lon != null && StringUtils.isValidNumber(lon)
                && lat != null && StringUtils.isValidNumber(lat)) {
            // check values
            if (Math.abs(lon) < 0.00001
                    && Math.abs(lat) < 0.00001) {
                return false;
            }
            // Range checking is optional; without checkLimits, a longitude of 500 is still
            // reported valid.
            return !checkLimits || isValidCoordinate(lon, lat);
        }
        return false;
    }

    /**
     * Parses WKT with a fresh reader per call. Any failure, including a null or malformed string,
     * is logged and gives null.
     */
    public static Geometry fromWkt(String wkt) {
        try {
            // prepare parser
            GeometryFactory geometryFactory = new GeometryFactory();
            WKTReader reader = new WKTReader(geometryFactory);
            // Both flags make the reader also accept the older JTS coordinate and multipoint
            // spellings.
            reader.setIsOldJtsCoordinateSyntaxAllowed(true);
            reader.setIsOldJtsMultiPointSyntaxAllowed(true);

            // parse
            StringReader sr = new StringReader(wkt);
            try {
                return reader.read(sr);
            } finally {
                sr.close();
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .error(Logger.buildTag(category, null), "readGeometryWKT(" + wkt + ")", e);
            }

            return null;
        }
    }

    /**
     * Builds a closed five-coordinate ring by repeating the first corner. The corners can be given
     * in any order, since every combination of the two x and two y values is used.
     */
    public static Polygon createRectangle(double lon1, double lat1, double lon2,
                                            double lat2) {

        Coordinate[] coordinates = new Coordinate[5];
        coordinates[0] = new Coordinate(lon1, lat1);
        coordinates[1] = new Coordinate(lon2, lat1);
        coordinates[2] = new Coordinate(lon2, lat2);
        coordinates[3] = new Coordinate(lon1, lat2);
        coordinates[4] = new Coordinate(lon1, lat1);
        return GeometryConverter.FACTORY.createPolygon(coordinates);

    }

    /**
     * Cheap pre-test for intersects. A null argument is logged and gives false.
     */
    public static boolean canIntersect(Geometry first, Geometry second) {
        if (first != null && second != null) {
            // When both geometries have at most six points, the envelope test is skipped and true
            // is returned, leaving the decision to the exact test.
            return first.getNumPoints() <= 6 && second.getNumPoints() <= 6
                    ? true
                    : first.getEnvelopeInternal().intersects(second.getEnvelopeInternal());
        } else {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .c(Logger.a(category, null),
                        "testGeometriesBeforeIntersection(" + first
                                + ", " + second + "), invalid arguments", null);
            }

            return false;
        }
    }

    /**
     * A org.locationtech.jts.geom.Point paired with a Polygon, in either order, intersects only when
     * getAccessLevel returns 0 or 1. All other pairs use first.intersects(second).
     */
    public static boolean intersects(Geometry first, Geometry second) {
        // In JTS, locate returns 0 for interior, 1 for boundary and 2 for exterior, so only a
        // point outside the polygon is rejected.
        if (canIntersect(first, second)) {
            if (first instanceof org.locationtech.jts.geom.Point && second instanceof Polygon) {
                int accessLevel = SimplePointInAreaLocator.locate(
                        ((org.locationtech.jts.geom.Point) first).getCoordinate(), second);
                if (accessLevel != 0 && accessLevel != 1) {
                    return false;
                }
            } else {
                // The point-in-polygon check applies only to these two type pairs. Everything
                // else, including a point inside a multipolygon, goes through the general
                // intersects test.
                if (!(first instanceof Polygon)
                        || !(second instanceof org.locationtech.jts.geom.Point)) {
                    return first.intersects(second);
                }
                int accessLevel = SimplePointInAreaLocator.locate(
                        ((org.locationtech.jts.geom.Point) second).getCoordinate(), first);
                if (accessLevel != 0 && accessLevel != 1) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the point on g1 that lies closest to g2. A null argument is logged and gives null.
     */
    public static Coordinate nearestPoint(Geometry g1, Geometry g2) {
        if (g1 != null && g2 != null) {
            // DistanceOp returns one point per input in argument order, so index 0 is the point on
            // g1.
            Coordinate[] pts = new DistanceOp(g1, g2).nearestPoints();
            return pts[0];
        } else {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .c(Logger.a(category, null),
                        "testNearest(" + g1 + ", "
                                + g2 + "), invalid parameters", null);
            }

            return null;
        }
    }

    /**
     * A collection is searched part by part, including nested collections and polygons, and an
     * empty collection gives null.
     */
    public static Coordinate findNearestPoint(Geometry geometry,
                                            Geometry asGeometry) {
        if (geometry instanceof Polygon) {
            // Only the shell of a Polygon is searched.
            return nearestPoint(((Polygon) geometry).getExteriorRing(), asGeometry);
        } else if (geometry instanceof GeometryCollection) {
            Coordinate returnValue = null;
            double distMin = Double.MAX_VALUE;
            GeometryCollection collection = (GeometryCollection) geometry;
            for (int partIndex = 0; partIndex < collection.getNumGeometries(); partIndex++) {
                Geometry part = collection.getGeometryN(partIndex);
                Coordinate curPos = findNearestPoint(part, asGeometry);
                if (curPos != null) {
                    // Distances are measured from the first coordinate of asGeometry, not from the
                    // whole geometry. The strict less-than keeps the earlier part when two parts
                    // are equally close.
                    double dist = LocationUtils.distance(asGeometry.getCoordinate().x,
                            asGeometry.getCoordinate().y, curPos.x, curPos.y);
                    if (dist < distMin) {
                        distMin = dist;
                        returnValue = curPos;
                    }
                }
            }
            return returnValue;
        } else {
            return nearestPoint(geometry, asGeometry);
        }
    }

    /**
     * Maps each supported data type to a geometry. A track with fewer than two points, or any
     * unlisted type, throws an illegal-argument error instead of returning null.
     */
    public static final Geometry toGeometry2(Object dataObject) {
        Geometry result = null;

        if (dataObject instanceof Location) {
            result = GeometryConverter.toPoint((Location) dataObject);
        } else if (dataObject instanceof Point) {
            // A geoData Point is unwrapped to its location field and converted again, giving a JTS
            // Point.
            return GeometryUtils.toGeometry2(((Point) dataObject).G0);
        } else if (dataObject instanceof Track) {
            Track t = (Track) dataObject;
            // toLineString2 returns null and logs when fewer than two locations are given; that
            // null is turned into an exception below.
            LineString geometry = GeometryConverter.toLineString2(t.G0);
            if (geometry != null) {
                result = geometry;
            } else {
                util.ThrowHelpers.illegalArgument(
                        PointerUtils.concatObject(
                                "toGeometry(", "), track has fewer than 2 points",
                                dataObject));
            }
        } else if (dataObject instanceof GeoRect) {
            GeoRect rect = (GeoRect) dataObject;
            // left and right become longitudes and top and bottom become latitudes, so the
            // rectangle spans exactly the given bounds.
            result = GeometryUtils.createRectangle(rect.left, rect.top, rect.right, rect.bottom);
        } else if (dataObject instanceof RectF) {
            RectF rect = (RectF) dataObject;
            result = GeometryUtils.createRectangle(rect.left, rect.top, rect.right, rect.bottom);
        } else if (dataObject instanceof double[]) {
            double[] c = (double[]) dataObject;
            // The array holds x,y pairs, and a trailing odd value is ignored. For example, [0,0,
            // 1,0, 1,1] gives three pairs and four coordinates.
            int length = c.length / 2;
            Coordinate[] coordinates = new Coordinate[length + 1];

            // last coordinate repeats the first one
            for (int i = 0; i < coordinates.length; i++) {
                // The extra final slot reuses index 0, closing the ring.
                int index = (i == length) ? 0 : i;
                coordinates[i] = new Coordinate(c[index * 2 + 0], c[index * 2 + 1]);
            }

            result = GeometryConverter.FACTORY.createPolygon(coordinates);
        } else {
            util.ThrowHelpers.illegalArgument(
                    PointerUtils.concatObject("toGeometry(", "), unsupported type",
                            dataObject));
        }

        return result;
    }

    public static byte[] toWkb(Geometry gbc) {
        // A fresh writer and stream are made per call. An IOException is reported and gives null.
        // 2D output (ordinates X and Y), big-endian byte order
        WKBWriter wkbWriter = new WKBWriter(2, ByteOrderValues.BIG_ENDIAN);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        OutputStreamOutStream output = new OutputStreamOutStream(bao);
        // Only X and Y are written, so Z and M values are dropped from the output.
        wkbWriter.setOutputOrdinates(EnumSet.of(Ordinate.X, Ordinate.Y));
        try {
            if (false) {
                throw (IOException) null;
            }
            bao.reset();
            wkbWriter.write(gbc, output);
        } catch (IOException e) {
            // should not be thrown
            ErrorReporter.report("Unexpected IO exception: " + e.getMessage());
            return null;
        }
        // return binary data
        return bao.toByteArray();
    }

    /**
     * A fresh WKTWriter per call keeps this method free of shared state.
     */
    public static String toWkt(Geometry gbc) {
        return (new WKTWriter()).write(gbc);
    }

    /**
     * A bad or null byte array is logged with its length, or null for a null array, and gives null
     * rather than throwing.
     */
    public final Geometry fromWkb(byte[] binaryGeometry) {
        Geometry geometry;
        // Locking this instance serialises calls made through the same object, such as INSTANCE,
        // around the shared static reader.
        synchronized (this) {
            try {
                geometry = wkbReader.read(binaryGeometry);
            } catch (Exception e) {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 6) {
                    ILogger logger = Logger.a;
                    (logger == null ? LoggerDefault.a : logger)
                            .d(Logger.a(category, null),
                            new StringBuilder("readGeometryWKB(")
                                    .append(binaryGeometry != null ? binaryGeometry.length : null)
                                    .append(")").toString(), e);
                }

                geometry = null;
            }
        }
        return geometry;
    }

}
