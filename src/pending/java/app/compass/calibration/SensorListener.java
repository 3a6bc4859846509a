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

    default SensorRequirement getRequirement() {
        return SensorRequirement.NOT_REQUIRED;
    }
}
