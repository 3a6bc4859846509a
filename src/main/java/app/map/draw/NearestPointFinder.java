package app.map.draw;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.Arrays;

import geometry.GeometryConverter;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;
import org.locationtech.jts.operation.distance.DistanceOp;

/**
 * Finds the nearest vertex or edge of examined geometries to a reference
 * geometry, within a tolerance area around it.
 * <p>
 * Polygons are examined by their shell and holes, collections by their members.
 */
public final class NearestPointFinder {
    /**
     * Built once from the reference geometry and the tolerance. Geometries for which
     * buffer.intersects(geom) is false are never measured.
     */
    public final Geometry buffer;

    public final Geometry geometry;
    public final double tolerance;

    public NearestKind kind;

    public Geometry closestGeometry;

    public Coordinate[] closestPoints;

    /**
     * Double.MAX_VALUE means nothing has been recorded yet, and isValid() relies on that.
     */
    public double minDistance;

    /**
     * @param geometry  reference geometry
     * @param tolerance size of the area around the reference geometry
     */
    public NearestPointFinder(Geometry geometry, double tolerance) {
        super();
        this.geometry = geometry;
        this.tolerance = tolerance;
        this.minDistance = Double.MAX_VALUE;
        this.kind = NearestKind.NO;
        BufferParameters builderParams = new BufferParameters();
        builderParams.setQuadrantSegments(2);
        BufferOp builder = new BufferOp(geometry, builderParams);
        buffer = builder.getResultGeometry(tolerance);
    }

    /**
     * Recurses into the members of a GeometryCollection, and into the shell and each hole of a Polygon. Other
     * types are measured directly. Null input and input for which getNumPoints() returns 0 are skipped.
     */
    public final void considerGeometry(Geometry geom) {
        if (geom == null || geom.getNumPoints() == 0) return;

        if (geom instanceof GeometryCollection) {
            GeometryCollection geom2 = (GeometryCollection) geom;
            for (int i = 0; i < geom2.getNumGeometries(); i++) {
                considerGeometry(geom2.getGeometryN(i));
            }
        } else if (geom instanceof Polygon) {
            Polygon geom2 = (Polygon) geom;
            considerGeometry(geom2.getExteriorRing());
            for (int i = 0; i < geom2.getNumInteriorRing(); i++) {
                LinearRing hole = geom2.getInteriorRingN(i);
                considerGeometry(hole);
            }
        } else if (buffer.intersects(geom)) {
            // distance to the vertices of the geometry first
            MultiPoint vertices = GeometryConverter.FACTORY.createMultiPointFromCoords(geom.getCoordinates());
            DistanceOp distanceOp = new DistanceOp(geometry, vertices);

            double dist = distanceOp.distance();
            // A vertex only counts within half the tolerance. For example, with tolerance 10 a
            // vertex must be closer than 5. Once a vertex has matched, only nearer vertices
            // replace it.
            if ((dist < (tolerance * 1.0 / 2.0)) && //
                    ((kind != NearestKind.POINT) || (dist < minDistance))) {
                kind = NearestKind.POINT;
                minDistance = dist;
                closestPoints = distanceOp.nearestPoints();
                closestGeometry = geom;
            } else if (kind != NearestKind.POINT) {
                distanceOp = new DistanceOp(geometry, geom);
                dist = distanceOp.distance();
                if (dist < minDistance) {
                    kind = NearestKind.LINE;
                    minDistance = dist;
                    closestPoints = distanceOp.nearestPoints();
                    closestGeometry = geom;
                }
            }
        }
    }

    /**
     * True only when a distance was recorded, exactly two closest points exist and closestGeometry
     * is set. Warnings are logged only when CORE allows level 5.
     */
    public final boolean isValid() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        if (minDistance != Double.MAX_VALUE) {
            Coordinate[] points = closestPoints;
            if (points != null && points.length == 2) {
                if (closestGeometry != null) {
                    return true;
                }
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.level <= 5) {
                    ILogger instance = Logger.instance;
                    ILogger logger = instance != null ? instance : defaultLogger;
                    String buildTag = Logger.buildTag(category, null);
                    logger.warn(buildTag, "isValid(), invalid geometries, geom01:" + geometry
                            + ", geom02:" + closestGeometry, null);
                    return false;
                }
            } else {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.level <= 5) {
                    ILogger instance = Logger.instance;
                    ILogger logger = instance != null ? instance : defaultLogger;
                    logger.warn(Logger.buildTag(category, null),
                            "isValid(), invalid coordinates:" + Arrays.toString(closestPoints), null);
                }
            }
        }
        return false;
    }
}
