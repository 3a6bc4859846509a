package app.compass.calibration;

/**
 * Every method has a default, so an implementer overrides only the callbacks and flags it needs.
 */
public interface SensorListener {
    default boolean wantsUpdates() {
        return false;
    }
    default void onOrientation(OrientationData data) {
    }
    default void onDistance(float distance, float maxRange) {
    }
    default void onPressure(float pressure) {
    }
    default boolean isProximity() {
        return false;
    }
    /** Ambient temperature [°C] from the temperature sensor, when it runs. */
    default void onTemperature(float temperature) {
    }
    /** The significant-motion sensor fired, when it runs. */
    default void onSignificantMotion() {
    }

    default SensorRequirement getRequirement() {
        return SensorRequirement.NOT_REQUIRED;
    }
}
