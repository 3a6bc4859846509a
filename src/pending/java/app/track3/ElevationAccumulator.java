package app.track3;

import org.locationtech.jts.algorithm.Orientation;

import yp0.a_2;
import yp0.j_2;
import yp0.k_2;
import yp0.s_2;
import yp0.t_2;
import yp0.x_2;
import yp0.y_2;

// Sums point positions, length-weighted segment midpoints and area-weighted triangle positions of a geometry.
public final class ElevationAccumulator {

    public a_2 pointSum;
    public a_2 midpointSum;
    public a_2 triangleCentroid;
    public a_2 weightedCentroid;
    public a_2 origin;
    public double totalLength = 0.0;
    public double signedArea = 0.0;
    public int pointCount = 0;

    public final void accumulate(j_2 input) {
        if (input.H()) return;
        if (input instanceof x_2) {
            a_2 p = input.u();
            this.pointCount++;
            this.pointSum.a += p.a;
            this.pointSum.b += p.b;
            return;
        }
        if (input instanceof s_2) {
            accumulatePath(((s_2) input).f.c);
            return;
        }
        if (input instanceof y_2) {
            y_2 cp = (y_2) input;
            a_2[] ring = cp.f.f.c;
            if (ring.length > 0) {
                // Triangles are fanned from the ring's first point; an empty ring keeps the
                // previous origin and adds no triangles.
                this.origin = ring[0];
            }
            final boolean reversed = !Orientation.isCCW(ring);
            for (int i = 0; i < ring.length - 1; i++) {
                accumulateTriangle(this.origin, ring[i], ring[i + 1], reversed);
            }
            accumulatePath(ring);

            for (int j = 0; j < app.devicesearch.X.length; j++) {
                t_2 hole = app.devicesearch.X[j];
                a_2[] ring1 = hole.f.c;
                // Unlike the shell's flag, this one is not negated, so a ring with the shell's
                // winding adds area of the opposite sign.
                final boolean reversed1 = Orientation.isCCW(ring1);
                for (int i1 = 0; i1 < ring1.length - 1; i1++) {
                    accumulateTriangle(this.origin, ring1[i1], ring1[i1 + 1], reversed1);
                }
                this.accumulatePath(ring1);
            }
            return;
        }

        if (input instanceof k_2) {
            for (int i = 0; i < ((k_2) input).f.length; i++) {
                accumulate(((k_2) input).f[i]);
            }
        }
    }

    public final void accumulatePath(a_2[] path) {
        double pathLength = 0.0;
        for (int i = 0; i < path.length - 1; i++) {
            double segLen = path[i].d(path[i + 1]);
            // Zero-length segments, such as repeated points, add neither length nor midpoint
            // weight.
            if (segLen == 0.0) continue;
            pathLength += segLen;
            this.midpointSum.a = this.midpointSum.a + ((path[i].a + path[i + 1].a) / 2.0) * segLen;
            this.midpointSum.b = this.midpointSum.b + ((path[i].b + path[i + 1].b) / 2.0) * segLen;
        }
        this.totalLength += pathLength;

        // A path with no length, such as a single or repeated point, is counted as one point
        // instead.
        if (pathLength == 0.0 && path.length > 0) {
            a_2 p = path[0];
            this.pointCount++;
            this.pointSum.a += p.a;
            this.pointSum.b += p.b;
        }
    }

    public final void accumulateTriangle(a_2 a, a_2 b, a_2 c, boolean reversed) {
        double sign = reversed ? 1.0 : -1.0;
        // This is the vertex sum, three times the centroid; no division by 3 happens here.
        this.triangleCentroid.a = a.a + b.a + c.a;
        this.triangleCentroid.b = a.b + b.b + c.b;

        // Cross product, twice the signed area: a=(0,0), b=(1,0), c=(0,1) gives 1.0 for an area of
        // 0.5.
        double area = ((b.a - a.a) * (c.b - a.b)) - ((b.b - a.b) * (c.a - a.a));
        this.weightedCentroid.a += this.triangleCentroid.a * (sign * area);
        this.weightedCentroid.b += this.triangleCentroid.b * (sign * area);

        this.signedArea += sign * area;
    }

}
