package geometry.model;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;

/**
 * The geometry half of the first commit's TreeVisitor: a short-circuiting visitor over the leaf
 * geometries of a (nested) geometry collection, the same walk as the library's
 * org.locationtech.jts.geom.util.ShortCircuitedGeometryVisitor. It was merged into the background
 * task base (TreeVisitor), whose task subclasses implement none of it; split out here so that the
 * tasks no longer carry its abstract members.
 */
public abstract class ShortCircuitGeometryVisitor {
    public boolean stopped;

    public abstract boolean shouldStop();

    /** Visits the leaf geometries depth-first until shouldStop() reports true. */
    public void traverse(Geometry geometry) {
        // Checking stopped in the loop condition means that, once a nested call stops, the
        // remaining siblings at every level are skipped.
        for (int i = 0; i < geometry.getNumGeometries() && !stopped; i++) {
            Geometry child = geometry.getGeometryN(i);
            if (!(child instanceof GeometryCollection)) {
                process(child);
                // The stop check runs only after a leaf has been processed.
                if (shouldStop()) {
                    stopped = true;
                    return;
                }
            } else {
                traverse(child);
            }
        }
    }

    public abstract void process(Geometry child);

}
