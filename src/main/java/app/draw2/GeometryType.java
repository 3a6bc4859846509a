/*
 * Geometry kind of a selection, reported through SelectionListener.onGeometryTypeChanged.
 */
package app.draw2;

public enum GeometryType {
    NONE, POINT, LINE, AREA
}
