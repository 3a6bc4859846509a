/*
 * Singleton sensor kind with code 1500 and label SENSOR_HEART_RATE, whose decoder is the shared
 * instance from ToIntOrNullWrapper.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorHeartRate extends SensorType {
    public static final SensorHeartRate INSTANCE = new SensorHeartRate(1500, "SENSOR_HEART_RATE", ToIntOrNullWrapper.Companion.getINSTANCE());

    public SensorHeartRate(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
