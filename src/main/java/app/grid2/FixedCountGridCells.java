/*
 * Always splits the cross axis into exactly three cells through splitSizes and ignores density;
 * all instances compare equal and share one constant hash.
 */
package app.grid2;

import app.ads.GeneralUtilsKt;
import app.units2.Density;

import java.util.ArrayList;

public final class FixedCountGridCells implements GridCells {

    @Override // app.grid2.GridCells
    public final ArrayList calculateCrossAxisCellSizes(Density density, int i, int i2) {
        return GeneralUtilsKt.splitSizes(i, 3, i2);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FixedCountGridCells;
    }

    @Override
    public final int hashCode() {
        return -3;
    }
}
