/*
 * Two sort orders: by distance alone, or combined.
 */
package app.drarino.request;

public enum SortOrder {
    DISTANCE,
    COMBINED
}
