/*
 * Singleton sensor kind with code 1509 and label SENSOR_BICYCLE_BATTERY, whose decoder is the
 * shared instance from ToIntOrNullRef.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorBicycleBattery extends SensorType {
    public static final SensorBicycleBattery INSTANCE = new SensorBicycleBattery(1509, "SENSOR_BICYCLE_BATTERY", ToIntOrNullRef.Companion.getINSTANCE());

    public SensorBicycleBattery(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
