/*
 * Immutable pair of floats; activity curves are lists of these points.
 */
package app.activity5;

public final class CurvePoint {
    public final float first;
    public final float second;

    public CurvePoint(float first, float second) {
        this.first = first;
        this.second = second;
    }
}
