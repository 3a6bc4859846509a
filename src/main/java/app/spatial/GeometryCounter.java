package app.spatial;

import app.callbacks3.DispatchingFunction;

import kotlin.Unit;

/**
 * Numbers of the map items met in a tree walk (RenderUtils.collectSpatial): points held by point
 * layers, tracks, route lines and icons.
 */
public final class GeometryCounter {
    public int pointCount;
    public int trackCount;
    public int routeLineCount;
    public int iconCount;

    /**
     * Counts one leaf item, by the same per-type rules the Kotlin side's counting visitor
     * (DispatchingFunction kind 25) applies: a point layer adds all its points, a track item one
     * track, and so on. Returns Unit so that it can stand as a Function1 (add is passed as
     * RenderUtils' leaf operation).
     */
    public final Unit add(Object item) {
        new DispatchingFunction(this, 25).invoke(item);
        return Unit.INSTANCE;
    }
}
