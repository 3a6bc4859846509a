/*
 * Enumerates the four coordinate formats a CoordinateFormatter2 can be constructed with.
 */
package app.coordinate;

public enum CoordinateFormat2 {
    DD,
    DMM,
    DMS,
    SIGNED_DD
}
