package geometry.model;

import yp0.j_2;
import yp0.k_2;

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
    public void traverse(j_2 geometry) {
        // Checking stopped in the loop condition means that, once a nested call stops, the
        // remaining siblings at every level are skipped.
        for (int i = 0; i < geometry.D() && !stopped; i++) {
            j_2 child = geometry.A(i);
            if (!(child instanceof k_2)) {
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

    public abstract void process(j_2 child);

}
