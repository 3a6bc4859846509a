/*
 * Strategy that turns the available cross-axis size and spacing into a list of per-cell sizes.
 */
package app.grid2;

import app.units2.Density;

import java.util.ArrayList;

public interface GridCells {
    ArrayList calculateCrossAxisCellSizes(Density density, int i, int i2);
}
