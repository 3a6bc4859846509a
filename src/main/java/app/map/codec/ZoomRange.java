/*
 * Groups zoom levels from lowerBound up to, but not including, 1.1 times it; for example, 10
 * covers [10, 11).
 */
package app.map.codec;

import java.util.ArrayList;

public final class ZoomRange {

    public final double lowerBound;
    public final double upperBound;
    public double averageZoom;

    public final ArrayList levels;
    public ZoomRange(double d) {
        this.lowerBound = d;
        this.upperBound = 1.1 * d;
        this.averageZoom = d;
        this.levels = new ArrayList();
    }
}
