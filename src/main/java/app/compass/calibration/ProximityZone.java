/*
 * The two zones ProximityListener assigns, FAR meaning at or near maximum range.
 */
package app.compass.calibration;

public enum ProximityZone {
    CLOSE, FAR
}
