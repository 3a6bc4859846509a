/*
 * Two constants, TRKPT and RTEPT, with no fields or methods.
 */
package app.device;

public enum PointKind {
    TRKPT,
    RTEPT,
}
