/*
 * Holds a tile's coordinate arrays, bounds and scale, and builds its JTS shape lazily through a
 * LazyValue the first time getShape asks for it; getPoint reads a corner's coordinate pair.
 */
package map.tile;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Coordinate;
import app.lorlevik.segments.TaskDispatcher;
import app.values.LazyValue;

public final class TileGeometry2 {
    public final LazyValue lazyShape;
    public final boolean isValid;
    public final double[] xCoords;
    public final double[] yCoords;
    public final float[] xBounds;
    public final float[] yBounds;
    public final float scale;

    public TileGeometry2(float scale, double[] xCoords, double[] yCoords, float[] xBounds, float[] yBounds) {
        xCoords.getClass();
        yCoords.getClass();
        xBounds.getClass();
        yBounds.getClass();
        this.scale = scale;
        this.xCoords = xCoords;
        this.yCoords = yCoords;
        this.xBounds = xBounds;
        this.yBounds = yBounds;
        this.lazyShape = new LazyValue(new TaskDispatcher(this, 2));
        // Computed once from the bounds: true only when xBounds[0] is below xBounds[2] and
        // xBounds[1] is below xBounds[5], so xBounds needs at least six entries.
        this.isValid = xBounds[0] < xBounds[2] && xBounds[1] < xBounds[5];
    }

    public final Coordinate getPoint(TileCorner tileCorner) {
        // Each corner owns two adjacent slots, so the index is value * 2; BR (2) reads indices 4
        // and 5.
        int i = (tileCorner.value * 8) / 4;
        double[] coords = this.xCoords;
        double first = coords[i];
        double second = coords[i + 1];
        return new Coordinate(first, second);
    }

    public final Geometry getShape() {
        return (Geometry) this.lazyShape.getValue();
    }
}
