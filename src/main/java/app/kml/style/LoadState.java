/*
 * Six load states: open, closed, error and three numbered fetching states.
 */
package app.kml.style;

public enum LoadState {
    OPEN,
    CLOSED,
    ERROR,
    FETCHING0,
    FETCHING1,
    FETCHING2,
    ;
}
