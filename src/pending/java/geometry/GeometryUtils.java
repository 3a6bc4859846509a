package geometry;

import buffer.BufferBuilder;
import kotlin.collections.CollectionsKt;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import debuglog.DebugLogHelper;
import app.delegate.MultiDelegate;
import distance.NearestPoints;
import format.WktSerializer;
import geom.BoundingBox3;
import geom.GeoBounds;
import geom.GeoPoint;
import geom.LineString2;
import geom.MapCoordinateSpace;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.EnumSet;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import numbers.NumberUtils;
import pointer.PointerUtils;
import geometry.points.PointChainFactory;
import rect.GeoRect;
import rect.ScreenRect;
import app.layout.compose.ErrorReporter;
import app.geometry.BoundingBox2;
import strings.StringBuilderUtils;
import text.StringConcat;
import tools.GeometryTool;
import warnlog.WarnLogHelper;
import wkbreader.BinaryGeometryReader;
import wkbwriter.StreamOutput;
import wkbwriter.WkbOption;

/**
 * Static helpers for buffering, coordinate checks, intersection tests and WKT/WKB conversion, all
 * working on BoundingBox3 geometries in degrees.
 */
public final class GeometryUtils {

    // STATIC //

    public static final GeometryUtils INSTANCE = new GeometryUtils();

    public static final int[] EMPTY_INTS = new int[0];

    /**
     * Shared by every fromWkb call, which locks the GeometryUtils object it runs on before using
     * it.
     */
    public static final BinaryGeometryReader wkbReader = new BinaryGeometryReader();

    /**
     * Without wideCheck only exact equality counts. With it, both axis differences must be within
     * 0.00001 and LocationUtils.distance must be below 1.0. NaN input gives false in both modes.
     */
    public static boolean isEqualPoint(double x1, double y1, double x2, double y2,
                                       boolean wideCheck) {
        if (!wideCheck) {
            boolean y1Equals = y1 == y2;
            return y1Equals && x1 == x2;
        }
        double mDiffY = Math.abs(y1 - y2);
        double mDiffX = Math.abs(x1 - x2);
        // The cheap axis checks come first, so the distance is only computed for points that are
        // already close.
        if (mDiffY > 0.00001
                || mDiffX > 0.00001
                || !(LocationUtils.distance(x1, y1, x2, y2) < 1.0)) {
            return false;
        }
        return true;
    }

    /**
     * Distance is in degrees. An empty geometry is returned unchanged after a warning. One point
     * always uses the same option pair, and longer geometries pick one of two pairs by
     * alternateStyle.
     */
    public static BoundingBox3 bufferByAngle(BoundingBox3 geometry, double distance,
                                             boolean alternateStyle) {
        if (geometry.numPoints() == 0) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .c(Logger.a(category, null),
                        "bufferGeometryByAngle(" + geometry + ", " + distance + ", "
                                + alternateStyle + "), invalid geometry", null);
            }

            return geometry;
        } else if (geometry.numPoints() == 1) {
            BufferBuilder builder = new BufferBuilder(geometry);
            builder.options.left = 3;
            builder.options.top = 1;
            return builder.buffer(distance);
        } else {
            BufferBuilder builder;
            if (alternateStyle) {
                builder = new BufferBuilder(geometry);
                builder.options.left = 1;
                builder.options.top = 2;
            } else {
                builder = new BufferBuilder(geometry);
                builder.options.left = 2;
                builder.options.top = 1;
            }
            return builder.buffer(distance);
        }
    }

    public static BoundingBox3 bufferByMeters(BoundingBox3 geometry, double distance,
                                              boolean alternateStyle) {
        // 111194.92664455873 m per degree equals lonDegreeLength(0), applied to both axes at any
        // latitude; 1000 m becomes about 0.008993 degrees.
        return bufferByAngle(geometry, distance / 111194.92664455873D, alternateStyle);
    }

    /**
     * Returns null for percent <= 0. Otherwise distance = (percent - 100) * mean of boundary width
     * and height / 100, so 100 keeps the size and lower values shrink. Example: 2 x 4 degree
     * boundary at 150% gives (50 * 3) / 100 = 1.5 degrees.
     */
    public static BoundingBox3 bufferByPercent(BoundingBox3 geometry, double percent) {
        ILogger defaultLogger = LoggerDefault.a;
        if (percent <= 0.0D) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger current = Logger.a;
                ILogger logger = current != null ? current : defaultLogger;
                String tag = Logger.a(category, null);
                WarnLogHelper.logWarn(new StringBuilder("bufferGeometryByPercent(").append(geometry)
                                .append(", ").append(percent),
                        ", true), invalid percents value", logger, tag, null);
            }

            return null;
        } else {
            BoundingBox3 envelope = geometry.getBoundary();
            if (envelope instanceof GeoBounds) {
                GeoPoint[] coordinates = ((GeoBounds) envelope).getCoordinates();
                // Entries 0 and 2 are opposite corners of the boundary ring, as laid out by
                // createRectangle.
                double sizeX = coordinates[2].lon - coordinates[0].lon;
                return bufferByAngle(geometry,
                        (percent - 100.0D) * (float) ((coordinates[2].lat - coordinates[0].lat + sizeX) / 2.0D)
                                / 100.0D, true);
            } else {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 3) {
                    ILogger current = Logger.a;
                    ILogger logger = current != null ? current : defaultLogger;
                    String tag = Logger.a(category, null);
                    DebugLogHelper.logDebug(new StringBuilder("bufferGeometryByPercent(").append(geometry)
                                    .append(", ").append(percent),
                            ", true), unable to buffer current geometry", logger, tag, null);
                }

                // A boundary that is not a GeoBounds is returned as given, not buffered.
                return geometry;
            }
        }
    }

    /**
     * The rectangle is built around lon/lat with radius in meters. The longitude extent is scaled
     * by latitude: at 60 degrees, 1000 m is about 0.01799 degrees wide but 0.008993 tall. Near the
     * poles the divisor approaches zero. Bad input returns null.
     */
    public static GeoBounds bufferLocation2(double lon, double lat,
                                            double radius) {
        try {
            // prepare filter geometry
            double degreesX = radius / lonDegreeLength(lat);
            ek0.a0_2 factory = new ek0.a0_2(6);
            GeometryTool builder = new GeometryTool(5);
            BoundingBox2 bb2 = new BoundingBox2();
            builder.payload = bb2;
            builder.config = factory;
            builder.target = (yp0.a0_2) factory.b;
            bb2.center = new GeoPoint(lon, lat);
            bb2.width = degreesX;
            bb2.height = radius / 111194.92664455873D;
            builder.mode = 4;
            return builder.buildPolygon();
        } catch (IllegalArgumentException e) {
            // catch corrupted inputs
            LogCategory category = LogCategory.f;
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .d(Logger.a(category, null),
                        StringBuilderUtils.appendTail(
                                StringBuilderUtils.appendValue("bufferLocation(", ", ", lon).append(lat),
                                ", ", radius, ")"), e);
            }

            return null;
        }
    }

    public static GeoPoint[] createCirclePoints(GeoPoint center, double radius,
                                                int pointCount, int precision) {
        // pointCount = min(radius > 100 ? (int) radius : 100, bit 4 of precision set ? 2500 :
        // pointCount). Example: radius 50 with 36 requested keeps 36.
        pointCount = Math.min((radius > 100) ? (int) radius : 100, (precision & 4) != 0 ? 2500 : pointCount);

        // prepare some local variables
        double lon1 = center.lon;
        double lat1 = center.lat;
        // 36 points give a 10 degree step, covering angles 0 to 350.
        double angleStep = 360.0 / pointCount;
        ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();

        // create points
        for (int i = 0; i < pointCount; i++) {
            // create new GeoPoint and try to add it
            double angle = i * angleStep;
            GeoPoint gp = LocationUtils.destination(lon1, lat1, radius, angle, false);
            // Points that destination cannot compute are skipped, so the array may hold fewer than
            // pointCount entries.
            if (gp != null) {
                list.add(gp);
            }
        }

        list.add(CollectionsKt.last(list).copy());

        // create array
        return list.toArray(new GeoPoint[0]);
    }

    /**
     * Meters per degree of longitude on a 6371 km sphere. sin(90 - lat) equals cos(lat), and
     * 57.2957... is degrees per radian. At 0 degrees this is 111194.93; at 60 degrees it is
     * 55597.46.
     */
    public static double lonDegreeLength(double latitude) {
        double radLat = 90.0 - latitude;

        return Math.sin(radLat / 57.29577951308232) * 6371.0 * 6.283185307179586 * 1000.0 / 360.0;
    }

    /**
     * Bounds are inclusive, so exactly +-180 and +-90 pass.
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

    public static boolean isValidPosition(Double lon, Double lat, boolean checkLimits) {
        if (NumberUtils.isValidNumber(lon)
                && NumberUtils.isValidNumber(lat)) {
            // check values
            if (Math.abs(lon) < 0.00001
                    && Math.abs(lat) < 0.00001) {
                return false;
            }
            return !checkLimits || isValidCoordinate(lon, lat);
        }
        return false;
    }

    /**
     * A new parser is built for each call. Any exception is logged and turns into null.
     */
    public static BoundingBox3 fromWkt(String wkt) {
        try {
            // prepare parser
            ek0.a0_2 geometryFactory = new ek0.a0_2(6);
            cb0.c0_2 reader = new cb0.c0_2();
            reader.a = true;
            reader.b = true;
            reader.c = geometryFactory;
            reader.d = PointChainFactory.INSTANCE;
            reader.e = (yp0.a0_2) geometryFactory.b;

            // parse
            StringReader sr = new StringReader(wkt);
            try {
                return reader.s(sr);
            } finally {
                sr.close();
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .d(Logger.a(category, null), StringConcat.concat("readGeometryWKT(", wkt, ")"), e);
            }

            return null;
        }
    }

    /**
     * The ring is closed: five points, the fifth repeating the first, ordered (lon1,lat1),
     * (lon2,lat1), (lon2,lat2), (lon1,lat2).
     */
    public static GeoBounds createRectangle(double lon1, double lat1, double lon2,
                                            double lat2) {

        GeoPoint[] coordinates = new GeoPoint[5];
        coordinates[0] = new GeoPoint(lon1, lat1);
        coordinates[1] = new GeoPoint(lon2, lat1);
        coordinates[2] = new GeoPoint(lon2, lat2);
        coordinates[3] = new GeoPoint(lon1, lat2);
        coordinates[4] = new GeoPoint(lon1, lat1);
        return GeometryConverter.FACTORY.y(coordinates);

    }

    /**
     * A null argument gives false. When both geometries have at most 6 points the result is true
     * without a test. Otherwise envelopes decide.
     */
    public static boolean canIntersect(BoundingBox3 first, BoundingBox3 second) {
        if (first != null && second != null) {
            return first.numPoints() <= 6 && second.numPoints() <= 6
                    ? true
                    : first.getEnvelope().intersectsEnvelope(second.getEnvelope());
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
     * A MapCoordinateSpace paired with a GeoBounds, in either order, intersects only when
     * getAccessLevel returns 0 or 1. All other pairs use first.intersects(second).
     */
    public static boolean intersects(BoundingBox3 first, BoundingBox3 second) {
        if (canIntersect(first, second)) {
            if (first instanceof MapCoordinateSpace && second instanceof GeoBounds) {
                int accessLevel = MultiDelegate.getAccessLevel(
                        ((MapCoordinateSpace) first).getCoordinate(), second);
                if (accessLevel != 0 && accessLevel != 1) {
                    return false;
                }
            } else {
                if (!(first instanceof GeoBounds)
                        || !(second instanceof MapCoordinateSpace)) {
                    return first.intersects(second);
                }
                int accessLevel = MultiDelegate.getAccessLevel(
                        ((MapCoordinateSpace) second).getCoordinate(), first);
                if (accessLevel != 0 && accessLevel != 1) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public static GeoPoint nearestPoint(BoundingBox3 g1, BoundingBox3 g2) {
        if (g1 != null && g2 != null) {
            GeoPoint[] pts = new NearestPoints(g1, g2).compute();
            // Returns the first entry of the computed pair. Null arguments give null.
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

    public static GeoPoint findNearestPoint(BoundingBox3 geometry,
                                            BoundingBox3 asGeometry) {
        if (geometry instanceof GeoBounds) {
            // Only the shell of a GeoBounds is searched.
            return nearestPoint(((GeoBounds) geometry).shell, asGeometry);
        } else if (geometry instanceof yp0.w_2) {
            GeoPoint returnValue = null;
            // Starting at MAX_VALUE lets the first finite candidate win. The result is null when
            // no part yields a point.
            double distMin = Double.MAX_VALUE;
            BoundingBox3[] geometries = ((yp0.w_2) geometry).f;
            for (BoundingBox3 part : geometries) {
                GeoPoint curPos = findNearestPoint(part, asGeometry);
                if (curPos != null) {
                    double dist = LocationUtils.distance(asGeometry.getCoordinate().lon,
                            asGeometry.getCoordinate().lat, curPos.lon, curPos.lat);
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
     * Conversion depends on the runtime type. Unsupported types and tracks with fewer than 2
     * points are reported and give null.
     */
    public static final BoundingBox3 toGeometry2(Object dataObject) {
        BoundingBox3 result = null;

        if (dataObject instanceof Location) {
            result = GeometryConverter.toPoint((Location) dataObject);
        } else if (dataObject instanceof Point) {
            return GeometryUtils.toGeometry2(((Point) dataObject).G0);
        } else if (dataObject instanceof Track) {
            Track t = (Track) dataObject;
            LineString2 geometry = GeometryConverter.toLineString2(app.collections3.G0);
            if (geometry != null) {
                result = geometry;
            } else {
                org.sqlite.core.d_2.u(
                        PointerUtils.concatObject(
                                "toGeometry(", "), track has fewer than 2 points",
                                dataObject));
            }
        } else if (dataObject instanceof GeoRect) {
            GeoRect rect = (GeoRect) dataObject;
            result = GeometryUtils.createRectangle(rect.x1, rect.y1, rect.x2, rect.y2);
        } else if (dataObject instanceof ScreenRect) {
            ScreenRect rect = (ScreenRect) dataObject;
            result = GeometryUtils.createRectangle(rect.x1, rect.y1, rect.x2, rect.y2);
        } else if (dataObject instanceof double[]) {
            double[] c = (double[]) dataObject;
            // Values are read as lon, lat pairs, and an odd trailing value is ignored. Six values
            // give 3 points plus a closing copy, so 4 coordinates. An empty array throws
            // ArrayIndexOutOfBoundsException because the closing point reads c[0].
            int length = c.length / 2;
            GeoPoint[] coordinates = new GeoPoint[length + 1];

            // last coordinate repeats the first one
            for (int i = 0; i < coordinates.length; i++) {
                int index = (i == length) ? 0 : i;
                coordinates[i] = new GeoPoint(c[index * 2 + 0], c[index * 2 + 1]);
            }

            result = GeometryConverter.FACTORY.y(coordinates);
        } else {
            org.sqlite.core.d_2.u(
                    PointerUtils.concatObject("toGeometry(", "), unsupported type",
                            dataObject));
        }

        return result;
    }

    public static byte[] toWkb(BoundingBox3 gbc) {
        // A fresh writer and stream are made per call. An IOException is reported and gives null.
        GeometryTool wkbWriter = new GeometryTool(14);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        wkbWriter.target = bao;
        StreamOutput output = new StreamOutput(bao);
        wkbWriter.payload = new byte[8];
        wkbWriter.mode = 1;
        wkbWriter.config = EnumSet.of(WkbOption.X, WkbOption.Y);
        try {
            if (false) {
                throw (IOException) null;
            }
            bao.reset();
            wkbWriter.write(gbc, output);
        } catch (IOException e) {
            // should not be thrown
            ErrorReporter.report(StringBuilderUtils.concat("Unexpected IO exception: ", e.getMessage()));
            return null;
        }
        // return binary data
        return bao.toByteArray();
    }

    public static String toWkt(BoundingBox3 gbc) {
        return (new WktSerializer(26)).serialize(gbc);
    }

    /**
     * The reader is static, so reads hold this object's lock. A failure is logged with only the
     * byte length, or null for null input, and returns null.
     */
    public final BoundingBox3 fromWkb(byte[] binaryGeometry) {
        BoundingBox3 geometry;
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
