/*
 * Read by ordinal in SensorRequirements.isOrientationRequired, so reordering these constants
 * changes its result.
 */
package app.compass.calibration;

public enum SensorRequirement {
    NOT_REQUIRED, REQUIRED, REQUIRED_SENSOR
}
