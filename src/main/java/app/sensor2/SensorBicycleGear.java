/*
 * Singleton sensor kind with code 1511 and label SENSOR_BICYCLE_GEAR, whose decoder is the shared
 * instance from ToIntOrNullDelegate.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorBicycleGear extends SensorType {
    public static final SensorBicycleGear INSTANCE = new SensorBicycleGear(1511, "SENSOR_BICYCLE_GEAR", ToIntOrNullDelegate.Companion.getINSTANCE());

    public SensorBicycleGear(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
