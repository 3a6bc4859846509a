/*
 * Singleton sensor kind with code 1502 and label SENSOR_SPEED, whose decoder comes from
 * ToFloatOrNullAdapter.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorSpeed extends SensorType {
    public static final SensorSpeed INSTANCE = new SensorSpeed(1502, "SENSOR_SPEED", ToFloatOrNullAdapter.Companion.getINSTANCE());

    public SensorSpeed(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
