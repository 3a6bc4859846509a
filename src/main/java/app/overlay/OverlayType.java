/*
 * Two overlay kinds, BASIC and ROUTE_PLANNER, with no behaviour.
 */
package app.overlay;

public enum OverlayType {
    BASIC,
    ROUTE_PLANNER
}
