/*
 * Holds one ReactiveBounds, built in the constructor from four zero floats and a zero int.
 */
package app.chart.ticks;

import app.geometry2.ReactiveBounds;

public final class DefaultBounds {
    public final ReactiveBounds bounds;

    public DefaultBounds() {
        bounds = new ReactiveBounds(
                0.0f, 0.0f,
                0.0f + 0.0f, 0.0f + 0.0f,
                0
        );
    }
}
