/*
 * Singleton sensor kind with code 1512 and label SENSOR_RANGE, whose decoder comes from
 * ToFloatOrNullDelegate.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorRange extends SensorType {
    public static final SensorRange INSTANCE = new SensorRange(1512, "SENSOR_RANGE", ToFloatOrNullDelegate.Companion.getINSTANCE());

    public SensorRange(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
