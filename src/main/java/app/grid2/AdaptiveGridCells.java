/*
 * Splits the cross axis into as many cells as fit at a fixed minimum of 128 dp each, with spacing
 * counted and at least one cell. Equality and hashing depend only on that fixed size, so all
 * instances compare equal.
 */
package app.grid2;

import app.ads.GeneralUtilsKt;
import app.checks.SpanPreconditions;
import app.units2.Density;
import app.units2.Dp;

import java.util.ArrayList;

public final class AdaptiveGridCells implements GridCells {

    /**
     * Returns at once because 128 dp compares above zero; the precondition failure is reached only
     * if that comparison fails.
     */
    public AdaptiveGridCells() {
        if (Dp.compare(128.0f, 0.0f) > 0) {
            return;
        }
        SpanPreconditions.check("Provided min size should be larger than zero.");
    }

    @Override // app.grid2.GridCells
    public final ArrayList calculateCrossAxisCellSizes(Density density, int i, int i2) {
        // Adding one spacing to the size lets n cells fit as n*cell + (n-1)*spacing. For example,
        // 600 px with 10 px spacing and a 256 px cell gives 610/266 = 2 cells.
        int i3 = (i + i2) / (density.dpToPxInt(128.0f) + i2);
        if (i3 < 1) {
            i3 = 1;
        }
        return GeneralUtilsKt.splitSizes(i, i3, i2);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof AdaptiveGridCells) && Dp.areEqual(128.0f, 128.0f);
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(128.0f);
    }
}
