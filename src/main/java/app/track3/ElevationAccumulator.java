/*
 * accumulate dispatches on geometry type and recurses into collections. Points add to pointSum and
 * lines go to accumulatePath. Polygons send each ring both to accumulateTriangle, fanned from the
 * shell's first vertex, and to accumulatePath. The sums sit in fields and are never reset, so
 * calls add up across geometries.
 */
package app.track3;

import org.locationtech.jts.algorithm.Orientation;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

// Sums point positions, length-weighted segment midpoints and area-weighted triangle positions of a geometry.
public final class ElevationAccumulator {

    public Coordinate pointSum = new Coordinate();
    public Coordinate midpointSum = new Coordinate();
    /**
     * Scratch value holding the plain sum of the current triangle's three vertices, overwritten on
     * each call.
     */
    public Coordinate triangleCentroid = new Coordinate();
    public Coordinate weightedCentroid = new Coordinate();
    public Coordinate origin;
    public double totalLength = 0.0;
    /**
     * Twice the total polygon area; shells add negative amounts and holes positive ones, whatever
     * their ring direction.
     */
    public double signedArea = 0.0;
    public int pointCount = 0;

    public final void accumulate(Geometry input) {
        if (input.isEmpty()) return;
        if (input instanceof Point) {
            Coordinate p = input.getCoordinate();
            this.pointCount++;
            this.pointSum.x += p.x;
            this.pointSum.y += p.y;
            return;
        }
        if (input instanceof LineString) {
            accumulatePath(((LineString) input).getCoordinates());
            return;
        }
        if (input instanceof Polygon) {
            Polygon cp = (Polygon) input;
            Coordinate[] ring = cp.getExteriorRing().getCoordinates();
            if (ring.length > 0) {
                // The shell's first vertex is the fan apex for the shell and for every hole of
                // this polygon.
                this.origin = ring[0];
            }
            // The orientation flip makes a shell add the same amount either way round; holes use
            // the opposite test, so they offset shells.
            final boolean reversed = !Orientation.isCCW(ring);
            for (int i = 0; i < ring.length - 1; i++) {
                accumulateTriangle(this.origin, ring[i], ring[i + 1], reversed);
            }
            accumulatePath(ring);

            for (int j = 0; j < cp.getNumInteriorRing(); j++) {
                LinearRing hole = cp.getInteriorRingN(j);
                Coordinate[] ring1 = hole.getCoordinates();
                final boolean reversed1 = Orientation.isCCW(ring1);
                for (int i1 = 0; i1 < ring1.length - 1; i1++) {
                    accumulateTriangle(this.origin, ring1[i1], ring1[i1 + 1], reversed1);
                }
                this.accumulatePath(ring1);
            }
            return;
        }

        if (input instanceof GeometryCollection) {
            for (int i = 0; i < ((GeometryCollection) input).getNumGeometries(); i++) {
                accumulate(((GeometryCollection) input).getGeometryN(i));
            }
        }
    }

    public final void accumulatePath(Coordinate[] path) {
        double pathLength = 0.0;
        for (int i = 0; i < path.length - 1; i++) {
            double segLen = path[i].distance(path[i + 1]);
            // Zero-length segments add nothing. For example, segment (0,0)-(2,0) adds length 2 and
            // adds midpoint x 1 × 2 = 2.
            if (segLen == 0.0) continue;
            pathLength += segLen;
            this.midpointSum.x = this.midpointSum.x + ((path[i].x + path[i + 1].x) / 2.0) * segLen;
            this.midpointSum.y = this.midpointSum.y + ((path[i].y + path[i + 1].y) / 2.0) * segLen;
        }
        this.totalLength += pathLength;

        // A path with no length, such as a single or repeated vertex, counts as one point at its
        // first vertex.
        if (pathLength == 0.0 && path.length > 0) {
            Coordinate p = path[0];
            this.pointCount++;
            this.pointSum.x += p.x;
            this.pointSum.y += p.y;
        }
    }

    public final void accumulateTriangle(Coordinate a, Coordinate b, Coordinate c, boolean reversed) {
        double sign = reversed ? 1.0 : -1.0;
        this.triangleCentroid.x = a.x + b.x + c.x;
        this.triangleCentroid.y = a.y + b.y + c.y;

        // This cross product is twice the triangle's signed area. For the counter-clockwise unit
        // square fanned from (0,0), the two non-empty triangles give 1 each. signedArea then gets
        // −2 and weightedCentroid gets (−3, −3), and (−3)/(3 × −2) = 0.5 is the square's centre.
        double area = ((b.x - a.x) * (c.y - a.y)) - ((b.y - a.y) * (c.x - a.x));
        this.weightedCentroid.x += this.triangleCentroid.x * (sign * area);
        this.weightedCentroid.y += this.triangleCentroid.y * (sign * area);

        this.signedArea += sign * area;
    }

}
