/*
 * Base of the range tree nodes. Each node keeps a [minBound, maxBound] interval that subclasses
 * use in accept to prune. toString renders the interval as a WKT line along the x axis.
 */
package geo.tree;

import org.locationtech.jts.io.WKTWriter;
import org.locationtech.jts.index.ItemVisitor;
import org.locationtech.jts.geom.Coordinate;

public abstract class GeoNode {
    public double minBound;
    public double maxBound;

    public GeoNode() {
        super();
        // Bounds start empty. A node whose bounds were never widened is skipped by accept for any
        // finite query.
        this.minBound = Double.POSITIVE_INFINITY;
        this.maxBound = Double.NEGATIVE_INFINITY;
    }

    public abstract void accept(double minLat, double maxLat, ItemVisitor visitor);

    @Override
    public final String toString() {
        return WKTWriter.toLineString(new Coordinate(this.minBound, 0.0), new Coordinate(this.maxBound, 0.0));
    }
}
