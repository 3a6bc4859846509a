package app.map.draw;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.Arrays;

import geometry.GeometryConverter;
import qq0.b_2;
import yp0.j_2;
import yp0.k_2;
import yp0.t_2;
import yp0.v_2;
import yp0.y_2;

/**
 * Finds the nearest vertex or edge of examined geometries to a reference
 * geometry, within a tolerance area around it.
 * <p>
 * Polygons are examined by their shell and holes, collections by their members.
 */
public final class NearestPointFinder {
    /**
     * Built once from the reference geometry and the tolerance. Geometries for which
     * buffer.G(geom) is false are never measured.
     */
    public final j_2 buffer;

    public final j_2 geometry;
    public final double tolerance;

    public NearestKind kind;

    public j_2 closestGeometry;

    public yp0.a_2[] closestPoints;

    /**
     * Double.MAX_VALUE means nothing has been recorded yet, and isValid() relies on that.
     */
    public double minDistance;

    /**
     * @param geometry  reference geometry
     * @param tolerance size of the area around the reference geometry
     */
    public NearestPointFinder(j_2 geometry, double tolerance) {
        super();
        this.geometry = geometry;
        this.tolerance = tolerance;
        this.minDistance = Double.MAX_VALUE;
        this.kind = NearestKind.NO;
        b_2 builder = new b_2(geometry);
        builder.c.a = 2;
        buffer = builder.d(tolerance);
    }

    /**
     * Recurses into the members f of a k_2, and into the part f and each of X of a y_2. Other
     * types are measured directly. Null input and input for which E() returns 0 are skipped.
     */
    public final void considerGeometry(j_2 geom) {
        if (geom == null || geom.E() == 0) return;

        if (geom instanceof k_2) {
            k_2 geom2 = (k_2) geom;
            for (j_2 geom3 : geom2.f) {
                considerGeometry(geom3);
            }
        } else if (geom instanceof y_2) {
            y_2 geom2 = (y_2) geom;
            considerGeometry(geom2.f);
            t_2[] holes = geom2.X;
            for (t_2 hole : holes) considerGeometry(hole);
        } else if (buffer.G(geom)) {
            // distance to the vertices of the geometry first
            v_2 vertices = GeometryConverter.FACTORY.v(geom.v());
            rq0.a_2 distanceOp = new rq0.a_2(geometry, vertices);

            double dist = distanceOp.d();
            // A vertex only counts within half the tolerance. For example, with tolerance 10 a
            // vertex must be closer than 5. Once a vertex has matched, only nearer vertices
            // replace it.
            if ((dist < (tolerance * 1.0 / 2.0)) && //
                    ((kind != NearestKind.POINT) || (dist < minDistance))) {
                kind = NearestKind.POINT;
                minDistance = dist;
                closestPoints = distanceOp.e();
                closestGeometry = geom;
            } else if (kind != NearestKind.POINT) {
                distanceOp = new rq0.a_2(geometry, geom);
                dist = distanceOp.d();
                if (dist < minDistance) {
                    kind = NearestKind.LINE;
                    minDistance = dist;
                    closestPoints = distanceOp.e();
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
            yp0.a_2[] points = closestPoints;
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
