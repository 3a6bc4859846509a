/*
 * Mutable layout holder keeping a density-related lambda, packed constraints, spacing and a scroll
 * state. Constraints are built at construction, while spacing and scroll state start at their
 * defaults, 0 and null.
 */
package app.grid2;

import app.units.Constraints;

import com.google.android.gms.internal.ads.js0_2;

public final class GridLayoutState {
    public final app.sensor.dialog.ComposeLambda density;
    public long constraints;
    public float spacing;
    public js0_2 scrollState;

    public GridLayoutState(app.sensor.dialog.ComposeLambda density) {
        this.density = density;
        this.constraints = Constraints.create(0, 0, 0, 0, 15);
    }
}
