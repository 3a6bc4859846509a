package geo.tree;

import app.livetrack2.GeoVisitor;
import location.GeoPosition;

public final class GeoPoint extends GeoNode {
    public GeoPosition point;

    @Override
    public final void accept(double minLat, double maxLat, GeoVisitor visitor) {
        // The point is visited only when its bounds overlap [minLat, maxLat]. Both ends are
        // inclusive.
        if (this.minBound > maxLat) {
            return;
        }
        if (this.maxBound < minLat) {
            return;
        }
        visitor.visit(this.point);
    }
}
