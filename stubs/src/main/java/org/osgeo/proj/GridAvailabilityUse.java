// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

/**
 * How the availability of datum-shift grid files weighs when operations are looked for.
 * With proj4j, a definition's grids are loaded when its system is built, so a system that needs a
 * missing grid is never built and no operation of it is found under either use.
 */
public enum GridAvailabilityUse {
    /** Operations with missing grids are kept, after those that have them (the default). */
    USE_FOR_SORTING,
    /** Operations whose grids are missing are left out. */
    DISCARD_OPERATION_IF_MISSING_GRID
}
