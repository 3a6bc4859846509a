// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

/** Settings for finding coordinate operations (see Proj.getOperationFactory). */
public class CoordinateOperationContext {

    private GridAvailabilityUse gridAvailabilityUse = GridAvailabilityUse.USE_FOR_SORTING;

    public CoordinateOperationContext() {
    }

    public GridAvailabilityUse getGridAvailabilityUse() {
        return gridAvailabilityUse;
    }

    public void setGridAvailabilityUse(GridAvailabilityUse use) {
        if (use == null) {
            throw new NullPointerException("use");
        }
        this.gridAvailabilityUse = use;
    }
}
