/*
 * Lists the kinds reported by `getSourceType`: GNSS, SIMULATION or UNDEFINED.
 */
package location.source;

public enum LocationSourceType {
    GNSS,
    SIMULATION,
    UNDEFINED;

    private LocationSourceType() {
    }
}
