/*
 * Holds one Point reference in a final public field, set once.
 */
package app.events3;

import locus.api.objects.geoData.Point;

public final class PointWrapper {
    public final Point point;

    public PointWrapper(Point point) {
        this.point = point;
    }
}
