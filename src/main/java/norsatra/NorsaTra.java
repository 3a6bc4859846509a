/*
 * Two enum constants, OSGB36 and IRISH_GRID, with ordinals zero and one.
 */
package norsatra;

public enum NorsaTra {
    OSGB36,
    IRISH_GRID
}
