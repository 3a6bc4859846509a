/*
 * Singleton sensor kind with code 1505 and label SENSOR_TEMPERATURE, whose decoder is the shared
 * instance from ToFloatOrNullWrapper.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorTemperature extends SensorType {
    public static final SensorTemperature INSTANCE = new SensorTemperature(1505, "SENSOR_TEMPERATURE", ToFloatOrNullWrapper.Companion.getINSTANCE());

    public SensorTemperature(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
